/*
 * Builds a Swing backup wizard: a titled panel whose lower area is a card layout holding a script
 * chooser, a script editor and a backup runner. A script is a serialized DefaultListModel of File
 * entries stored as inf/<name>.stg. The index inf/ScriptName.nms holds one line per script as
 * name|lastModified. The chooser checks that index against the files, the editor writes both, and
 * the runner reads a script and zips the files gathered from its entries. All nested panels share
 * the outer class's GridBagLayout, GridBagConstraints, card panel, card layout and the mode flag
 * that tells the runner's Back button which card to return to; cards are added as the user moves
 * on.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The outer panel builds only the title and the card area; its fields are shared state used by the
 * nested panel classes.
 */
public class BackupPanel extends JPanel{
	
	private JLabel mainTitle;
	/**
	 * Holds the cards, registered under the names scriptPanel, editScriptPanel and executePanel;
	 * every card switch goes through ca.show on this panel.
	 */
	JPanel bottomPanel;
	CardLayout ca;
	private ScriptPanel scriptPanel;
	EditScriptPanel editScriptPanel;
	private ExecutePanel executePanel;
	/**
	 * Path of the index inf/ScriptName.nms; it is set by the Open button's listener, and
	 * ExistingScriptPanel's methods rely on it being set before they read or rewrite the index.
	 */
	File scriptFile;
	/**
	 * One layout object is installed on several containers; GridBagLayout keeps constraints per
	 * component, so the containers do not clash.
	 */
	private GridBagLayout gbl;
	/**
	 * Shared by every nested panel and copied on each add, so an add sees whatever earlier code
	 * left in fields it does not set again; the order of assignments before each add matters.
	 */
	private GridBagConstraints c;
	private boolean updateModified=false;
	private boolean updateAdd=false;
	private boolean updateDelete=false;
	/**
	 * RUN_MODE when the runner was opened from the script list, 0 when it was opened from the
	 * editor; the runner's Back button reads it to pick the card to return to.
	 */
	private int mode;
	private static final int RUN_MODE=1;
	
	/**
	 * Only the chooser card is built here; the editor and runner cards are added later by button
	 * handlers.
	 */
	public BackupPanel(){
		super();	
		setLayout(new BorderLayout());
		
		gbl=new GridBagLayout();
		c=new GridBagConstraints();
				
		mainTitle=new JLabel("Backup", JLabel.LEFT);
		mainTitle.setFont(new Font("Times New Roman",Font.BOLD,30));
		add(mainTitle,BorderLayout.NORTH);
		bottomPanel=new JPanel();		
		Border border=BorderFactory.createEtchedBorder();
		bottomPanel.setBorder(border);
		ca=new CardLayout();
		bottomPanel.setLayout(ca);
		
		scriptPanel=new ScriptPanel();
		
		bottomPanel.add(scriptPanel,"scriptPanel");
		ca.show(bottomPanel,"scriptPanel");
		add(bottomPanel,BorderLayout.CENTER);
		
	}
	
	/* First card of the backup panel: the user either creates a new
	 backup script or picks an existing one from the nested
	 ExistingScriptPanel.*/
	public class ScriptPanel extends JPanel implements ActionListener{
		
		private JLabel inform;
		JRadioButton createNew;
		private JRadioButton open;
		private ButtonGroup bg;
		ExistingScriptPanel existingScriptPanel;
		/**
		 * Lets the Open button run the index check only on its first click for this ScriptPanel.
		 */
		int counter;
		JButton next;
		private JButton back;
		private JButton exit;
		/**
		 * True after Create is clicked, false after Open.
		 */
		boolean create;
		
		public ScriptPanel(){
			super();
			setLayout(gbl);
			setBorder(BorderFactory.createEtchedBorder());	

		counter=0;		
		inform=new JLabel("To backup files or folders on your disk, create a new backup script or open an existing one:");
		createNew=new JRadioButton("Create a new backup script.",true);
		// Create switches the existing-script list off and allows Next; the Open listener also
		// fires this through doClick.
		createNew.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				create=true;
				existingScriptPanel.setEnabled(false);
				next.setEnabled(true);
			}
		});
		
		open=new JRadioButton("Open an existing backup script.",false);
		open.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				create=false;
				existingScriptPanel.setEnabled(true);
				next.setEnabled(false);
				// The index sits in the inf folder under the working directory.
				scriptFile=new File("inf"+File.separator,"ScriptName.nms");
				if(scriptFile.exists()){
					// Runs at most once, since counter is never reset; later Open clicks only
					// re-enable the list with the entries already loaded.
					while (counter==0){
						existingScriptPanel.runVerification();
						counter++;
					}
					return;
				}
				else{
					// doClick selects Create and runs its listener, so the list is disabled and
					// Next enabled before the prompt appears.
					createNew.setSelected(true);
					createNew.doClick();
					// OK opens an editor for a new script; any other answer ends the program.
					if(Message.showMessage(ScriptPanel.this)==JOptionPane.YES_OPTION){
						editScriptPanel=new EditScriptPanel("new");
						bottomPanel.add(editScriptPanel,"editScriptPanel");
						ca.show(bottomPanel,"editScriptPanel");
					}
					else{
						System.exit(0);				
					}
				}										
			}
		});
				
		bg=new ButtonGroup();
		bg.add(createNew);
		bg.add(open);															
		// Created after the radio button listeners that use it; this works because they run only
		// on later clicks.
		existingScriptPanel=new ExistingScriptPanel();														
		
		c.gridx=0;
		c.gridy=0;
		c.weightx=0.0;
		c.weighty=0.0;
		c.insets=new Insets(0,0,0,0);
		c.gridheight=1;
		c.gridwidth=3;
		c.anchor=GridBagConstraints.WEST;
		c.fill=GridBagConstraints.NONE;
		add(inform,c);
		
		c.gridx=0;
		c.gridy=1;
		c.gridwidth=3;
		c.insets=new Insets(10,5,0,0);
		add(createNew,c);
		c.gridy=2;
		c.insets=new Insets(0,5,0,0);
		add(open,c);
		c.gridy=3;
		c.insets=new Insets(10,22,0,10);
		c.weightx=100.0;
		c.weighty=100.0;
		c.fill=GridBagConstraints.BOTH;
		// The list starts disabled; only Open turns it on.
		existingScriptPanel.setEnabled(false);
		add(existingScriptPanel,c);
		
		c.gridy=4;
		c.gridwidth=1;
		c.insets=new Insets(0,0,5,5);
		c.weightx=100.0;
		c.weighty=0.0;
		c.anchor=GridBagConstraints.EAST;
		c.fill=GridBagConstraints.NONE;
		back=new JButton("Back");
		back.addActionListener(this);
		add(back,c);
				
		c.gridx=1;
		c.insets=new Insets(0,0,5,5);
		c.weightx=0.0;
		next=new JButton("Next");
		add(next,c);
		next.addActionListener(this);
		
		c.gridx=2;
		c.insets=new Insets(0,0,5,10);
		exit =new JButton("Exit");
		add(exit,c);
		exit.addActionListener(this);
		
		}
		
		/**
		 * Back drops this panel's reference in the outer class and leaves the wizard, Next adds a
		 * fresh empty editor card, and Exit ends the program.
		 */
		public void actionPerformed(ActionEvent ae){
			JButton jb=(JButton)ae.getSource();
			if (jb==back){
				scriptPanel=null;		    
				RestoreBack.showFirstPanel();
				return;
			}
			if (jb==next){
				/* Add the panel for creating the script*/
				editScriptPanel=new EditScriptPanel("new");
				bottomPanel.add(editScriptPanel,"editScriptPanel");
				ca.show(bottomPanel,"editScriptPanel");
				return;										
			}		
			if (jb==exit)
				System.exit(0);
		}
		
	/**
	 * Lists the scripts named in the index, checks them against the .stg files, and lets the user
	 * run, view, edit or delete the selected one.
	 */
	public class ExistingScriptPanel extends JPanel implements ActionListener{
		
		private JList list;
		private JScrollPane pane;
		private JPanel buttonPanel;
		private JButton view;
		private JButton backup;
		private JButton edit;
		private JButton delete;
		private DefaultListModel model;
		private ArrayList badEntries;
		private String badEntry;
		private int messageCounter=0;
		private int number=0;
		private long size=0;
		
		public ExistingScriptPanel(){
			super();
			setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Select a script"));
			setLayout(gbl);
			model=new DefaultListModel();
			list=new JList(model);
			list.setVisibleRowCount(12);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list.setFixedCellWidth(500);
			pane=new JScrollPane(list,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			buttonPanel=new JPanel();
			GridLayout gl1=new GridLayout(1,4);
			buttonPanel.setLayout(gl1);
			view=new JButton(" View ");
			view.addActionListener(this);
			view.setToolTipText("Click here to see the list of folders and files that will be backed up using this script.");
			backup=new JButton("Backup");
			backup.addActionListener(this);
			backup.setToolTipText("Click on this button to backup the selected script.");
			edit=new JButton("  Edit  ");
			edit.addActionListener(this);
			edit.setToolTipText("Click on this button to modify or edit the selected scipt.");
			delete=new JButton("Delete");
			delete.addActionListener(this);
			delete.setToolTipText("Click here to delete the selected script.");
			buttonPanel.add(backup);
			buttonPanel.add(view);
			buttonPanel.add(edit);
			buttonPanel.add(delete);
			
			c.gridx=0;
			c.gridy=0;
			c.gridwidth=4;
			c.weightx=100.0;
			c.weighty=100.0;
			c.fill=GridBagConstraints.BOTH;
			add(pane,c);
			c.gridy=1;
			c.gridwidth=1;
			c.insets=new Insets(5,0,5,5);
			c.weighty=0.0;
			c.fill=GridBagConstraints.NONE;
			c.anchor=GridBagConstraints.EAST;
			add(buttonPanel,c);
			setEnabled(false);
		}
		
		/**
		 * Overrides JPanel's setEnabled to switch the list and its four buttons rather than the
		 * panel itself.
		 */
		public void setEnabled(boolean b){
			list.setEnabled(b);
			view.setEnabled(b);
			backup.setEnabled(b);
			edit.setEnabled(b);
			delete.setEnabled(b);
		}
		
		public void actionPerformed(ActionEvent ae){
			JButton jb=(JButton)ae.getSource();
			// Every button needs a selection; with none, warning 0 is shown and nothing else
			// happens.
			if(list.getSelectedIndex()<0){
				//Please choose first the script to undergo viewing etc
				Message.showWarningMessage(ExistingScriptPanel.this,0);
				return;
			}
			String selected=(String)list.getSelectedValue();
			if (jb==backup){   //Show the panel that runs the backup
				File script=new File("inf"+File.separator+selected.trim()+".stg");	
				mode=RUN_MODE;				  
				// The runner card is built once and reused; setScript then points it at this
				// script and refreshes the archive name and file list.
				if(executePanel==null){  
				  executePanel=new ExecutePanel(script);
				  bottomPanel.add(executePanel,"executePanel");
				}  
				executePanel.setScript(script);			  
				ca.show(bottomPanel,"executePanel"); 
				return;
			}
			if(jb==view){
				// A read-only editor: Save is off and the tree and list are disabled, which later
				// makes the editor's Backup rebuild the script path from its name.
				editScriptPanel=new EditScriptPanel(selected);
				editScriptPanel.save.setEnabled(false);
				editScriptPanel.setEnabled(false);
				bottomPanel.add(editScriptPanel,"editScriptPanel");
				ca.show(bottomPanel,"editScriptPanel"); 
				return;
			}
			if (jb==edit){//Edit the selected script
				editScriptPanel=new EditScriptPanel(selected);                                                       
				// Backup stays off until a Save has set the editor's stgFile.
				editScriptPanel.backup.setEnabled(false);
				bottomPanel.add(editScriptPanel,"editScriptPanel");
				ca.show(bottomPanel,"editScriptPanel");
				return;
			}
			if (jb==delete){
				model.removeElement(selected);
				File script=new File("inf"+File.separator+selected.trim()+".stg");
				ArrayList badEntries=new ArrayList();
				// Rebuilds the index line as name|lastModified. deleteBadEntries drops a line only
				// when it is identical to this text, so the stored time must still equal the
				// file's current one; because the line has two tokens, the .stg file is deleted
				// too.
				badEntries.add(selected.trim()+"|"+script.lastModified());
				deleteBadEntries(badEntries);
				// With no script left, the index is removed and the user is sent toward creating a
				// new script, or the program ends.
				if (fileIsEmpty(scriptFile)){
					scriptFile.delete();
					createNew.setSelected(true);
					createNew.doClick();
					if(Message.showMessage(ExistingScriptPanel.this)==JOptionPane.YES_OPTION){
						editScriptPanel=new EditScriptPanel("new");
						bottomPanel.add(editScriptPanel,"editScriptPanel");
						ca.show(bottomPanel,"editScriptPanel");
					}
					else{
						System.exit(0);				
					}					
				}					
				return;
			}
		}											
		
		/**
		 * Refills the list from the index and returns the raw lines to discard: those with no
		 * time, those whose .stg file is missing, and those whose stored time differs from the
		 * file's. For "weekly|123" with inf/weekly.stg last modified at 123, nothing is flagged. A
		 * line can be added twice when both checks fail; contains in deleteBadEntries still
		 * matches it. Returns null when the index cannot be read.
		 */
		public ArrayList listBadEntries(){
			ArrayList a=new ArrayList();
			model.clear();
			try{
				BufferedReader br=new BufferedReader(new FileReader(scriptFile));
				String inputEntry;
				while ((inputEntry=br.readLine())!=null){
					// Blank lines are neither shown nor flagged, so deleteBadEntries copies them
					// through.
					if (inputEntry.trim().equals(""))
						continue;
					StringTokenizer st=new StringTokenizer(inputEntry,"|");
					String inputName=null;String inputDate=null;
					try{
						inputName=st.nextToken().trim();
						File script=new File("inf"+File.separator,inputName+".stg");
						if (!script.exists()) a.add(inputEntry);
						if (Long.parseLong(st.nextToken().trim())!=script.lastModified()) a.add(inputEntry);
						// Flagged names are still added here; deleteBadEntries later removes them
						// from the model.
						model.addElement(inputName);
					}
					catch(NoSuchElementException nsee){
						a.add(inputEntry);	  
					}	  
				}//while
			br.close();
			}//try
			catch(IOException ioe){
				// On a read failure the user may start a new script; null tells runVerification
				// there is nothing to clean.
				if(Message.showMessage(ExistingScriptPanel.this)==JOptionPane.YES_OPTION){
					editScriptPanel=new EditScriptPanel("new");
					bottomPanel.add(editScriptPanel,"editScriptPanel");
					ca.show(bottomPanel,"editScriptPanel");
				}
				return null;
			}
			return a;
		}
		
		/**
		 * Rewrites the index without the given lines by copying the kept lines to temp.txt in the
		 * working directory, deleting the index and renaming the copy into its place. Each removed
		 * line that has a time also loses its .stg file and its list entry. Any failure reports an
		 * error, deletes the index and ends the program.
		 */
		public void deleteBadEntries(ArrayList badEntries){
			File file=new File("temp.txt");
			if (file.exists())
				file.delete();
				try{
				BufferedReader br=new BufferedReader(new FileReader(scriptFile));
				PrintWriter out=new PrintWriter(new FileWriter(file),true);
				String inputEntry;
				while((inputEntry=br.readLine())!=null){
					if (badEntries.contains(inputEntry)){
						StringTokenizer st=new StringTokenizer(inputEntry,"|");
						String inputName=st.nextToken().trim();
						// A name-only line is removed from the index, but its .stg file is left.
						if (st.hasMoreTokens()){
							File script=new File("inf"+File.separator+inputName+".stg");
							script.delete();
						}
						model.removeElement(inputName);		
						}
					else out.println(inputEntry);
				}
				br.close();
				out.close();
				// Both streams are closed before the swap, so the old index can be deleted and the
				// copy renamed.
				scriptFile.delete();
				file.renameTo(scriptFile);
				}
				catch(Exception e){
					Message.deleteEntriesError(ExistingScriptPanel.this);
					scriptFile.delete();
					System.exit(0);
				}		
		}
		
		/**
		 * Cleans the index after the first Open click. When nothing is flagged or the read failed,
		 * it returns at once and leaves the list as the Open listener enabled it. After cleaning,
		 * it enables the list if lines remain, or deletes the index and offers a new script.
		 */
		public void runVerification(){
			ArrayList al=listBadEntries();
			if(al!=null&&al.size()>0){
				//Found unaccessible scripts and/or files list entries
				Message.showWarningMessage(ExistingScriptPanel.this,1);
				deleteBadEntries(al);	  
			}
			else return;	
			
			if (!fileIsEmpty(scriptFile))
				setEnabled(true);
			else{
				//No valid stored scripts
				createNew.setSelected(true);
				createNew.doClick();
				scriptFile.delete();
				if(Message.showMessage(ExistingScriptPanel.this)==JOptionPane.YES_OPTION){
					editScriptPanel=new EditScriptPanel("new");
					bottomPanel.add(editScriptPanel,"editScriptPanel");
					ca.show(bottomPanel,"editScriptPanel");
				}
				else{
					System.exit(0);				
				}		
			}
		}//runVerification()
		
		/**
		 * Treats a file holding only blank lines as empty; a read failure reports an error and
		 * ends the program.
		 */
		public boolean fileIsEmpty(File file){
			boolean b=true;
			try{
				BufferedReader br=new BufferedReader(new FileReader(file));
				String line;
				while((line=br.readLine())!=null){
					if (!line.trim().equals("")){
						b=false;
						break;
					}
				}
				br.close();
				return b;
			}
			catch(IOException ioe){
				Message.readError(ExistingScriptPanel.this,"configuration.\nTerminating the program");
				System.exit(0);
			}
			return b;		
		}//fileIsEmpty()
	}//Class ExistingScriptPanel
	}//Class ScriptPanel
	
	/**
	 * Editor card: a file tree on the left feeds a list of chosen items on the right. Save
	 * serializes that list to inf/<name>.stg and records the file's time in the index, and Backup
	 * hands the file to the runner.
	 */
	public class EditScriptPanel extends JPanel implements ActionListener{
		
		private JLabel nameLabel;
		private JTextField nameField;
		private JFileTreePanel treePane;
		ListPanel listPane;
		private JPanel buttonPanel;
		private JButton back;
		private JButton backup;
		JButton save;
		private JButton exit;
		private File stgFile;
		/**
		 * The text "new" marks an editor for a script not yet saved; any other value is an
		 * existing script's name and is shown read-only.
		 */
		private String scriptName;  
		
		public EditScriptPanel(String s){
			super();
			setLayout(gbl);
			setBorder(BorderFactory.createEtchedBorder());
			scriptName=s;
			treePane=new JFileTreePanel();
			listPane=new ListPanel(scriptName);
			buttonPanel=new JPanel();
			GridLayout gl=new GridLayout(1,4);			
			buttonPanel.setLayout(gl);
			back=new JButton("Back");
			save=new JButton("Save");
			save.setToolTipText("Saves the script just edited."); 
			backup=new JButton(" Backup ");
			backup.setToolTipText("Click here to start the backup of this script."); 
			exit=new JButton("Exit");
			back.addActionListener(this);
			save.addActionListener(this);
			backup.addActionListener(this);
			exit.addActionListener(this);
			buttonPanel.add(back);
			buttonPanel.add(save);
			buttonPanel.add(backup);
			buttonPanel.add(exit);
			
			String m=null;
			// A new script has no file yet, so Backup waits for the first Save.
			if (scriptName.equals("new")){
				m="Enter a name for your backup script:   ";			
				nameField=new JTextField(60);
				backup.setEnabled(false);
			}
			else{
				m="Name of the backup script                  :";			
				nameField=new JTextField(scriptName);				
				nameField.setEditable(false);
			}
			nameLabel=new JLabel(m,JLabel.LEFT);
							
			c.gridx=0;
			c.gridy=0;
			c.gridwidth=1;
			c.gridheight=1;
			c.weightx=0.0;
			c.weighty=0.0;
			c.insets=new Insets(0,2,0,0);
			c.anchor=GridBagConstraints.WEST;
			c.fill=GridBagConstraints.NONE;
			add(nameLabel,c);
			
			c.gridx=1;
			c.gridy=0;
			c.gridwidth=2;
			c.weightx=100.0;
			c.fill=GridBagConstraints.BOTH;
			c.insets=new Insets(1,0,0,0);
			add(nameField,c);
						
			c.gridx=0;
			c.gridy=1;
			c.gridwidth=1;
			c.gridheight=1;
			c.weightx=0.0;
			c.weighty=100.0;
			c.insets=new Insets(10,2,0,2);
			c.fill=GridBagConstraints.BOTH;
			add(treePane,c);
			
			c.gridx=1;
			c.gridy=1;
			c.insets=new Insets(10,0,0,2);
			c.gridwidth=4;
			c.gridheight=1;
			add(listPane,c);
			
			c.gridx=1;
			c.gridy=2;
			c.gridwidth=1;
			c.weightx=100.0;
			c.weighty=0.0;
			c.fill=GridBagConstraints.NONE;
			c.anchor=GridBagConstraints.EAST;
			add(buttonPanel,c);	
								
		}
		
		public void actionPerformed(ActionEvent ae){
			JButton jb=(JButton)ae.getSource();
			// Back only switches cards; this editor stays in bottomPanel under its name.
			if (jb==back){ 
				ca.show(bottomPanel,"scriptPanel");  	 
				
			}   		      
			else
				if (jb==exit) 
					System.exit(0);
				else if (jb==save){
				       boolean b=false;
				       // Relative to the working directory, the same folder the other code reaches
				       // as "inf"+File.separator.
				       File directory=new File("."+File.separator+"inf");
		  	 	       // The folder is made on the first save; a failed mkdir ends the program.
		  	 	       if (!directory.exists()){
						File temp=new File("inf");
						if (temp.exists()){
							//A plain file named inf is in the way
							temp.delete();				
						}	
						boolean result=directory.mkdir();
						if (!result) {
							Message.fatalError(EditScriptPanel.this);							
							System.exit(0);								
						}		
			 	       }
			 	       
			   		// A new script's file name comes from the text field; an existing one reuses
			   		// scriptName.
			   		if (scriptName.equals("new")){
			   		  if(nameField.getText().trim().equals("")){
			   		  	//No name for the list of items.Please enter a name
			   		  	Message.noNameForScript(EditScriptPanel.this);
			   		  	return;
			   		  }
			   		  String stgFileName=nameField.getText().trim()+".stg";
			   		  stgFile=new File(directory,stgFileName);
				      // Declining to overwrite clears the field and asks for another name;
				      // accepting deletes the old file before the name is checked.
				      if (stgFile.exists()){
				        if(!Message.overWrite(EditScriptPanel.this)){
				        	//Different name required-Re-enter name of the script
				        	nameField.setText("");
					  		Message.renameScript(EditScriptPanel.this);
					  		return;
				        }					        					        
				        else{				        	
				        	b=true;
				        	stgFile.delete();				        	
				        }				        
				      }
				      // FileNameChecker is given the whole name with its extension, for example
				      // "weekly.stg".
				      if (!FileNameChecker.isValidFileName(stgFileName)){
				      	//The name of the script is not valid
				      	Message.invalidScriptName(EditScriptPanel.this);
				      	nameField.setText("");
				      	return;
				      	
				      }
			   		}  
			   		else{
			   		     String stgFileName=scriptName+".stg";
			   		     stgFile=new File(directory,stgFileName);
			   		} 
			   		
		  	 	       // A script with no items is not written.
		  	 	       if (listPane.listSize()<=0){
		  	 	       		Message.emptyList(EditScriptPanel.this);
		  	 	       		return;
		  	 	       } 
			   		 	       
		  	 	       ObjectOutputStream out=null;
		  	 	       try{
		  	 	       	// The whole DefaultListModel of File objects is serialized; ListPanel and
		  	 	       	// the runner read it back by casting to DefaultListModel.
		  	 	       	out=new ObjectOutputStream(new FileOutputStream(stgFile));
		  	 	       	out.writeObject(listPane.getScript());
		  	 	       	out.flush();
		  	 	       	out.close();} 
		  	 	       catch(IOException ioe2){
		  	 	       		Message.errorEncountered(EditScriptPanel.this,ioe2);
		  	 	       		return;
		  	 	       }									
		  	 	
			   		 // The time is read after the file is written so the index line matches what
			   		 // listBadEntries later compares. A write that failed has returned above, so
			   		 // no index line is written for it.
			   		 long date=stgFile.lastModified();		   		 			    
			   		 
		  	 	     // For "weekly.stg" index is 6, so the index line starts with "weekly|".
		  	 	     int index=stgFile.getName().lastIndexOf(".stg");
		  	 	     /*Each line of ScriptName.nms holds the name of a script without the
		  	 	       .stg extension and the last modification time of its file, separated by '|'.
		  	 	       An existing line for this script is replaced, otherwise a new one is appended.*/
				   String newEntry=stgFile.getName().substring(0,index)+"|"+date;//new entry to be placed to the file ScriptName.nms
		  	 	   File list=new File(directory,"ScriptName.nms");
			  	 	 File tempFile=new File(directory,"temp.nms");
			  	 	 // Without an index file, one is created holding just this line; otherwise the
			  	 	 // index is copied to temp.nms with the matching line swapped, and the copy is
			  	 	 // renamed over the old index.
			  	 	 if (!list.exists()){
			  	 	 	try{		  	 	 			
		  		 		list.createNewFile();  
		  		 		PrintWriter out2=new PrintWriter(new FileWriter(list),true);	
				  	 	   out2.println(newEntry);	  	 	
		  					out2.close();	 		  	
	  	 	   			 }
	  	 	   			 catch(IOException ioe2){
	  	 	   					Message.errorEncountered(EditScriptPanel.this,ioe2);      	
	  	 	   			 }	  	 	 		
			  	 	 }
			  	 	else{
			  	 		try{
			  	 		   BufferedReader br=new BufferedReader(new FileReader(list));
			  	 		   PrintWriter out2=new PrintWriter(new FileWriter(tempFile),true);
			  	 		   String line;
			  	 		   boolean notExists=true;
			  	 		   while((line=br.readLine())!=null){
			  	 		   	StringTokenizer st2=new StringTokenizer(line,"|");
			  	 		   	String iname=st2.nextToken().trim();
			  	 		   	// Names are compared whole after trimming, so "weekly" does not match
			  	 		   	// "weekly2".
			  	 		   	if (iname.equals(stgFile.getName().substring(0,index))){
			  	 		   		out2.println(newEntry);
			  	 		   		notExists=false;	  					
			  	 		   	}
			  	 		   	else out2.println(line);
			  	 		   }//while
			  	 		   // Appended only when no line had this name, so the index keeps one line
			  	 		   // per script.
			  	 		   if (notExists==true) out2.println(newEntry);
			  	 		   br.close();
			  	 		   out2.close();
			  	 		   list.delete();
			  	 		   tempFile.renameTo(list);			  	 		  
			  	 		}
			  	 		catch(IOException ioe2){
			  	 			Message.errorEncountered(EditScriptPanel.this,ioe2);
			  	 		}			  	 	
			  	 	}
		  	 	      // Save stays off until the tree's Add button turns it on again.
		  	 	      save.setEnabled(false);	
		  	 	      backup.setEnabled(true);   		 			    				
		  }
		  else if(jb==backup){
		       // The tree is disabled only in a view-only editor, where no Save has run and
		       // stgFile is still unset, so the path is built from the name.
		       if (!treePane.tree.isEnabled()) 
		 	  	   stgFile=new File("inf"+File.separator+scriptName.trim()+".stg");	     		 	       		                
		       // Back on the execute card returns here, not to the script list.
		       mode=0;

		        // The runner card is created once and reused by both the editor and the script
		        // list.
		        if(executePanel==null){        
		  	  		executePanel=new ExecutePanel(stgFile);
		  	  		bottomPanel.add(executePanel,"executePanel");
		    	}
		  	  	executePanel.setScript(stgFile); //Change the listModel of current script
		        	
		        ca.show(bottomPanel,"executePanel"); 
		  }//backup
		}//method actionPerformed
		
		public File getStgFile(){
		  return stgFile;
		}
		
		/**
		 * Disables the tree, its Add button and the list; used for view-only editors.
		 */
		public void setEnabled(boolean b){
		  treePane.setEnabled(b);
		  listPane.setEnabled(b);  		  
		}
		
		/**
		 * Browses the disk lazily: nodes are filled when expanded and emptied when collapsed.
		 * Drive nodes hold File objects and deeper nodes hold JFile objects, and expand and
		 * collapse cast them accordingly.
		 */
		public class JFileTreePanel extends JPanel  implements TreeExpansionListener{
			
			private DefaultTreeModel model;
			private JTree tree;		
			/**
			 * Placeholder child for collapsed folders, recognised in expand by reference rather
			 * than by name.
			 */
			private JFile dummy;
			private DefaultMutableTreeNode extraNode;
			private DefaultMutableTreeNode root;
			private JButton add;
			
			public JFileTreePanel(){
			  super();
			  setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Select Items"));
			  setLayout(gbl);			
			  dummy=new JFile("sjsadxr.fgh");
			  root=new DefaultMutableTreeNode("My computer");
			  // One child per file-system root; their contents load on first expansion.
			  File[] roots=File.listRoots();
			  for(int i=0;i<roots.length;i++){
				  DefaultMutableTreeNode drive=new DefaultMutableTreeNode(roots[i]);
				  if (roots[i].isDirectory()) drive.setAllowsChildren(true);
				  root.add(drive);
			  }
			  model=new DefaultTreeModel(root);		
			  // With this setting a node's leaf status follows allowsChildren, not its child
			  // count, so folders show an expand handle before any children exist; files get
			  // allowsChildren false in expand.
			  model.setAsksAllowsChildren(true);
			  tree=new JTree(model);
			  tree.addTreeExpansionListener(this);
			  JScrollPane pane=new JScrollPane(tree,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			  
			  c.gridx=0;
			  c.gridy=0;
			  c.gridwidth=1;
			  c.gridheight=1;
			  c.weightx=100.0;
			  c.weighty=100.0;
			  c.insets=new Insets(2,2,2,2);
			  c.fill=GridBagConstraints.BOTH;
			  c.anchor=GridBagConstraints.WEST;
			  add(pane,c);
			  
			  c.gridy=1;
			  c.insets=new Insets(10,0,2,2);
			  c.anchor=GridBagConstraints.EAST;
			  c.fill=GridBagConstraints.NONE;
			  c.weightx=0.0;
			  c.weighty=0.0;
			  add=new JButton("Add to script");
			  add.setToolTipText("Adds the selected files and folders to the script.");
			  // Copies each selected path into the list, skips the null entries that
			  // getSelectedFiles gives for the root, and enables Save.
			  add.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					File[] subjects=getSelectedFiles();
					for (int i=0;i<subjects.length;i++)  
						if (subjects[i]!=null) listPane.addToList(subjects[i]);
					save.setEnabled(true);
				}
			  });							
			  add(add,c);
			}//Constructor
		
			/**
			 * Called on each expansion; it reloads the folder's listing every time and relies on
			 * collapse having removed the old children, so none are doubled.
			 */
			public void expand(DefaultMutableTreeNode dtmn){
			 JFile file; 
			 // The root holds no file, and its drive nodes stay as they are.
			 if (dtmn==root) return;
			 // Drive nodes hold plain File objects, so one is wrapped in a JFile to list its
			 // contents.
			 if (dtmn.getParent()==root){
				File f=(File)dtmn.getUserObject();
				file=new JFile(f);
			 }
			 else file=(JFile)dtmn.getUserObject();
					
			 if (file.isDirectory()){
			 	// Any collapsed folder holds a placeholder, not only the one collapsed last.
			 	if (dtmn.getChildCount()>0 && ((DefaultMutableTreeNode)dtmn.getFirstChild()).getUserObject()==dummy){
			  		model.removeNodeFromParent((DefaultMutableTreeNode)dtmn.getFirstChild()); 
				}
				// An empty folder is left with no children once the placeholder is gone.
				JFile[] children=file.listAll();
		        if (children.length==0){
					//Nothing to show under this folder
					return;
				}
				for (int i=0;i<children.length;i++){
					DefaultMutableTreeNode child=new DefaultMutableTreeNode(children[i]); 
					if (!children[i].isDirectory()){
						child.setAllowsChildren(false);
					}
					// Each child is appended at the end and made visible, so the tree shows it
					// under the open node.
					model.insertNodeInto(child,dtmn,dtmn.getChildCount());
					TreeNode[] nodes=model.getPathToRoot(child);
					TreePath path=new TreePath(nodes);
					tree.makeVisible(path);
				}
			}//if (file.isDirectory()...
		}//expand()		
		
		/**
		 * Removes every child of the collapsed node, last first, then adds the placeholder back if
		 * the node is a folder, so the next expand starts from a single dummy child.
		 */
		public void collapse(DefaultMutableTreeNode dtmn){	
			DefaultMutableTreeNode kid;
			if (dtmn==root) return;
			int count=dtmn.getChildCount();
			// count is read before the loop because each removal shrinks the child count.
			for (int i=0;i<count;i++){
				kid=(DefaultMutableTreeNode)dtmn.getLastChild();
				model.removeNodeFromParent(kid);
			}

			if(dtmn.getParent() == root){
				if (((File)dtmn.getUserObject()).isDirectory()){
					extraNode=new DefaultMutableTreeNode(dummy); 
					model.insertNodeInto(extraNode,dtmn,dtmn.getChildCount());
				}
			}
			else{
				if (((JFile)dtmn.getUserObject()).isDirectory()){
					extraNode=new DefaultMutableTreeNode(dummy); 
					model.insertNodeInto(extraNode,dtmn,dtmn.getChildCount());
				}
			}
		}
		
		/**
		 * Both listener methods pass along the node at the end of the event path.
		 */
		public void treeExpanded(TreeExpansionEvent tee){
		  	TreePath tp=tee.getPath();
		  	expand((DefaultMutableTreeNode)tp.getLastPathComponent());
		}

		public void treeCollapsed(TreeExpansionEvent tee){
	  		TreePath tp=tee.getPath();
	  		collapse((DefaultMutableTreeNode)tp.getLastPathComponent());
		}
		
		/**
		 * Turns each selected tree path back into a file path from the names of its nodes. The
		 * root alone names no file and gives null.
		 */
		public File[] getSelectedFiles(){
		  TreePath[] paths=tree.getSelectionPaths();
		  // No selection gives an empty array rather than null.
		  if (paths==null) return new File[0];
		  File[] files=new File[paths.length];
		  for (int i=0;i<paths.length;i++){
	 		 Object[] nodes=paths[i].getPath();
	 		 // The root alone names no file, so its slot stays null.
	 		 if (nodes.length<2) continue;
	 		 // The nodes are "My computer", "C:\", "Docs", "a.txt". The drive "C:\" already ends
	 		 // in a separator; each later name is given a trailing File.separator, giving
	 		 // "C:\Docs\a.txt\" and finally "C:\Docs\a.txt" ("/tmp/a.txt" from "/", "tmp",
	 		 // "a.txt"). Names are taken whole, commas and spaces included. A drive alone, "C:\",
	 		 // ends up as "C:".
	 		 String filePath=nodes[1].toString();
	 		 for (int j=2;j<nodes.length;j++){
	 		 	filePath=filePath+nodes[j].toString()+File.separator; 
	 		 }
	 		 filePath=filePath.substring(0,filePath.length()-1);
	 		 files[i]=new File(filePath);
		  }//for
		  return files;
		}//getSelectedFiles
		
	 	public void setEnabled(boolean b){
	  		tree.setEnabled(b);
			add.setEnabled(b);  		
		}
		
	}//Inner class JFileTreePanel
		
	/**
	 * Holds the items of one script in a DefaultListModel that Save serializes as it is.
	 */
	public class ListPanel extends JPanel implements ActionListener{
	
	
		private DefaultListModel listModel;
		private JList backupList;
		private JScrollPane scrollPane;
		private JPanel deletePanel;
		private JButton delete;
		private String title;
		private int fileCount;
		
		public ListPanel(String s){
		  super();
		  setLayout(new BorderLayout());
		  listModel=new DefaultListModel();
		  // For an existing script, the model is read from its .stg file and replaces the empty
		  // one made above; a failed read ends the program.
		  if (s.equals("new"))
		  	  title="Items added to the script";
		  else{
		  	  title="Items that exist in the script";
		  	  File script=new File("inf"+File.separator,s+".stg");
			  try{
				ObjectInputStream in=new ObjectInputStream(new FileInputStream(script)); 
				listModel=(DefaultListModel)in.readObject();
				in.close();	
			  }
			  catch(Exception e){
			  	Message.readError(ListPanel.this,"settings file.\n");
			  	System.exit(0);
			  }					  	
		  }
		  setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),title));		
		  backupList=new JList(listModel);
		  scrollPane=new JScrollPane(backupList,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		  add(scrollPane,BorderLayout.CENTER);
		  deletePanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		  delete=new JButton("Delete from script");
		  delete.addActionListener(this);
		  delete.setToolTipText("Deletes the selected file or folder from the above list and script.");
		  deletePanel.add(delete);
		  add(deletePanel,BorderLayout.SOUTH);	
		}
		
		/**
		 * contains relies on File.equals, so adding the same path twice keeps one entry.
		 */
		public void addToList(File f){
		  if(!listModel.contains(f))
  		  	listModel.addElement(f);
		}
		
		public int listSize(){
		  return listModel.size();
		}
		
		/**
		 * Returns the live model, so the editor serializes exactly what the list shows.
		 */
		public DefaultListModel getScript(){
		  return listModel;
		}
		
		public void setEnabled(boolean b){
		  backupList.setEnabled(b);
		  delete.setEnabled(false);
		}
		
	  /**
	   * Removes every selected item from the model; Delete is the only button registered here.
	   */
	  public void actionPerformed(ActionEvent ae){
			Object[] subjects=backupList.getSelectedValues();
			for (int i=0;i<subjects.length;i++){
	 		 	listModel.removeElement(subjects[i]);
			}
	   }		
	}
		
  }

	/**
	 * Runner card: collects an archive name and folder, then starts a BackupThread that writes the
	 * zip. Meanwhile a Swing Timer firing every 5 ms calls the ProgressPanel, which is given this
	 * panel and reads the lines, percentage and times through the getters below. The worker writes
	 * these fields and the event thread reads them; Cancel sets cancelled for the worker to see.
	 */
	public class ExecutePanel extends JPanel  implements ActionListener, Variable{
		private JLabel zipFileNameLabel;
		private JLabel zipFileLocationLabel;
		private JTextField zipFileName;
		private JTextField zipFileLocation;
		private JButton browse;
		private JButton start;
		private ProgressPanel progress;
		private JButton back;
		private JButton exit;
		private JButton cancel;
		private boolean notRequired;
		/**
		 * volatile, so a Cancel click on the event thread becomes visible to the worker loop.
		 */
		private volatile boolean cancelled;
		private boolean finished;
		private String line1;
		private String line2;
		private String line3;
		private String timeElapsedString;
		private String timeRemainingString;  
		/**
		 * Percentage of bytes done, built from each file's share of the total computed before
		 * copying.
		 */
		private double currentValue;
		private Timer updater;
		private File settingsFile;
		private DefaultListModel scriptListModel;
		private long totalBytesToBackup;
		/**
		 * Files to archive, refilled by reset and Utility.getFiles at the start of each run.
		 */
		private ArrayList list;

		public ExecutePanel(File settingsFile){
			super();
			setBorder(BorderFactory.createEtchedBorder());
			setLayout(gbl);
			zipFileNameLabel=new JLabel("Specify a name for archive: ");
			zipFileLocationLabel=new JLabel("Specify the location :");
			zipFileName=new JTextField();
			zipFileLocation=new JTextField();
			Date now=new Date();
			DateFormat d=DateFormat.getDateInstance(DateFormat.SHORT, Locale.GERMANY);
			// The cut is at the last "stg", so the dot stays: "weekly.stg" gives "weekly." and
			// the short date is appended after it.
			String nameOfFile=settingsFile.getName().substring(0,settingsFile.getName().lastIndexOf("stg"));
			// The German short date format gives day.month.two-digit year after the name.
			String name=nameOfFile+d.format(now);
			zipFileName.setText(name);
			String folder="C:\\Restoreback\\Backup";
			// The default folder is created up front; the mkdirs result is not checked.
			new File(folder).mkdirs();
			zipFileLocation.setText(folder);
			browse=new JButton("Browse");
			start=new JButton("Start");
			back=new JButton(" Back ");
			exit=new JButton(" Exit ");
			cancel=new JButton("Cancel");
			cancel.setEnabled(false);
			browse.addActionListener(this);
			start.addActionListener(this);
			back.addActionListener(this);
			exit.addActionListener(this);
			cancel.addActionListener(this);
			start.setToolTipText("Click here to start backup.");
			progress=new ProgressPanel(ExecutePanel.this);
			Container container=new JPanel(new FlowLayout(FlowLayout.RIGHT));
			container.add(back);
			container.add(cancel);
			container.add(exit);

			c.gridx=0;
			c.gridy=0;
			c.gridwidth=1;
			c.gridheight=1;
			c.weightx=0.0;
			c.weighty=0.0;
			c.fill=GridBagConstraints.HORIZONTAL;
			c.anchor=GridBagConstraints.WEST;
			c.insets=new Insets(10,5,0,0);
			add(zipFileNameLabel,c);
			c.gridy=1;
			c.insets=new Insets(0,5,0,0);
			add(zipFileLocationLabel,c);

			c.gridx=1;
			c.gridy=0;
			c.gridwidth=2;
			c.weightx=100.0;
			c.fill=GridBagConstraints.HORIZONTAL;
			c.insets=new Insets(10,0,0,5);
			add(zipFileName,c);
			c.gridy=1;
			c.insets=new Insets(0,0,0,5);
			add(zipFileLocation,c);

			c.gridx=3;
			c.gridy=1;
			c.weightx=0.0;
			c.fill=GridBagConstraints.HORIZONTAL;
			c.gridwidth=1;
			c.anchor=GridBagConstraints.EAST;
			add(browse,c);
			c.gridy=2;
			add(start,c);

			c.gridx=0;
			c.gridy=4;
			c.gridwidth=4;
			c.fill=GridBagConstraints.HORIZONTAL;
			c.weightx=100.0;
			c.weighty=0.0;
			add(container,c);

			c.gridx=0;
			c.gridy=3;
			c.gridwidth=4;
			c.fill=GridBagConstraints.BOTH;
			c.weightx=100.0;
			c.weighty=100.0;
			add(progress,c);

			this.settingsFile=settingsFile;
			// Reads the script's item list now, which also decides whether Start is enabled.
			setScriptListModel(settingsFile);

			// Created but not started; Start starts it once the worker is running.
			updater=new Timer (5,progress);
		}

		/**
		 * Cancel is the opposite of the others: it is on only while a run is in progress.
		 */
		public void enableButtons(boolean b){
			back.setEnabled(b);
			cancel.setEnabled(!b);
			start.setEnabled(b);
			exit.setEnabled(b);		
		}

		/**
		 * Deserializes the script's DefaultListModel of File entries.
		 */
		public void setScriptListModel(File script){
			try{
				ObjectInputStream in=new ObjectInputStream(new FileInputStream(script)); 
				scriptListModel=(DefaultListModel)in.readObject();
				in.close();	
				start.setEnabled(true);
			}
			catch(Exception e){
				// Start stays off until a script that can be read is set.
				start.setEnabled(false);
				Message.readError(ExecutePanel.this,"script file.");
			}  
		}

		public void setScript(File script){
			Calendar cal=Calendar.getInstance();
			int day=cal.get(Calendar.DAY_OF_MONTH);
			int month=cal.get(Calendar.MONTH)+1;
			int year=cal.get(Calendar.YEAR);
			// Unlike the constructor, this date has no padding and a four-digit year: day 7 of
			// month 3 gives "7.3." followed by the full year.
			String date=day+"."+month+"."+year;
			String nameOfFile=script.getName().substring(0,script.getName().lastIndexOf("stg"));
			String name=nameOfFile+date;
			zipFileName.setText(name);
			settingsFile=script;
			setScriptListModel(settingsFile);
		}
		
		/**
		 * Labels Back as Done after a run that was not cancelled; the Back handler compares the
		 * trimmed text with "Done" to decide whether to leave the wizard.
		 */
		public void set(){
		  	if (cancelled()) back.setText(" Back ");
		  	else back.setText(" Done ");
		  	enableButtons(true);
	   	}

	   	public String getLine1(){return line1;}
	
	   	public String getLine2(){return line2;}
	
	   	public String getLine3(){return line3;}
	
	   	/**
	   	 * Rounds the percentage to the nearest int; 24.6 gives 25.
	   	 */
	   	public int getProgressValue(){return Math.round(((float)currentValue));}
	
	  	public String getTimeElapsed(){return timeElapsedString;}
	
	  	public String getTimeRemaining(){return timeRemainingString;}
	
	  	public Timer getTimer(){return updater;}
	
	  	public boolean notRequired(){return false;}
	
		  public boolean cancelled() {
			return cancelled;
		  }
	
	  	public boolean finished() {
	    	return finished;
	  	}
	
	  	/**
	  	 * Clears the state of a previous run; the worker calls it first.
	  	 */
	  	public void reset() {
	  
	  	list=new ArrayList();
	  	totalBytesToBackup=0L;
	  	finished=false;
	    	cancelled=false;
	    	notRequired=false;
	    	currentValue=0.0D;
	    	timeElapsedString="00:00:00";
	    	timeRemainingString="00:00:00";  
	    
		} 
		
		public void actionPerformed(ActionEvent ae){
			JButton jb=(JButton)ae.getSource();
			// Browse only fills the location field with the chosen folder.
			if (jb==browse){
				JFileChooser fc=new JFileChooser();
				fc.setCurrentDirectory(new File("c:/RestoreBack/Backup"));
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fc.setDialogTitle("Select a folder to hold the archive:");
				if( fc.showOpenDialog(ExecutePanel.this)==JFileChooser.APPROVE_OPTION){ 
				  File f=fc.getSelectedFile();
				  zipFileLocation.setText(f.getPath());
				}  
				return;					  
			}
			if(jb==start){
				// Buttons are turned off first and turned back on by each early return.
				enableButtons(false);
				String archiveName=zipFileName.getText().trim();
				String location=zipFileLocation.getText().trim();
				if (archiveName.equals("")){
					Message.noNameForZipFile(ExecutePanel.this);
					enableButtons(true);
					return;
				}									  	 
				if (location.equals("")){
					Message.noLocationForZipFile(ExecutePanel.this);
					enableButtons(true);
					return;
				}
				// The archive path is <location>/<name>.zip.
				File destination=new File(location,archiveName+".zip");	 
				try{
					// An existing archive is deleted after confirmation, without the name check. A
					// new name must pass FileNameChecker and is probed by creating and deleting an
					// empty file, so a folder that cannot take the file ends in invalidEntry.
					if (destination.exists()){         
						if(!Message.overWriteZipFile(ExecutePanel.this)){
							zipFileName.setText("");
							zipFileLocation.setText("");
							enableButtons(true);
							return;      	
						}
						else{
							destination.delete(); 
						} 
					}
					else{
						if(!FileNameChecker.isValidFileName(archiveName)){
							Message.invalidFileName(ExecutePanel.this);
							zipFileName.setText("");
							enableButtons(true);
							return;      	
						}
						else{
							//Make sure the archive can be created at this location
							destination.createNewFile();
							destination.delete();
						}
					}					  	 	
				}
				catch(IOException ioe){
					zipFileName.setText("");
					zipFileLocation.setText("");
					enableButtons(true);
					Message.invalidEntry(ExecutePanel.this);
					return;      	
				}
				// These lines show while the worker gathers the file list and totals.
				line1="Collecting information from disk for backing up.";	    	  	
				line2="This may take a while.";		    	  	
				line3="Please wait . . . ";
				progress.setEnabled(true); 
				Thread th1=new BackupThread(destination);
				th1.start();		    
				updater.start();			
			}	 
			else if (jb==back){
				// Done returns to the first panel and drops all three card references in the outer
				// class, so the next backup builds fresh cards; otherwise mode picks the chooser
				// or the editor card.
				if (back.getText().trim().equals("Done")){
					scriptPanel=null;
					editScriptPanel=null;
					executePanel=null;
					RestoreBack.showFirstPanel();				    
				}
				else{
					if (mode==RUN_MODE)
					ca.show(bottomPanel,"scriptPanel");
					else ca.show(bottomPanel,"editScriptPanel");										
				}
			} 
			else if (jb==cancel){
				// Only sets the flag and the message; the worker checks the flag after each file,
				// deletes the partial archive and stops.
				if(Message.cancelTask(ExecutePanel.this,Message.BACKUP)){
					line1="Backup cancelled! The archive was not created";
					cancelled=true;
				}   
			}
			else if (jb==exit)
				System.exit(0);
		}
	
	  	/**
	  	 * Worker that expands the script's items into files, sums their sizes and writes the zip,
	  	 * updating the fields the progress timer reads.
	  	 */
	  	public class BackupThread extends Thread{		
		
		private File destination;
		  
		public BackupThread(File destination){
			super();
			this.destination=destination;			
		}
		
		public void run(){
		  reset();
		  int size=scriptListModel.size();
		  // Utility.getFiles adds the files found for each item to list; getTotalBytes then
		  // supplies their total.
		  for (int i=0;i<size;i++)  
			   Utility.getFiles((File)scriptListModel.elementAt(i),list); 
		  totalBytesToBackup=Utility.getTotalBytes();
		  NumberFormat nf2=NumberFormat.getNumberInstance();
		  nf2.setMaximumFractionDigits(2);
		  String units="MB";
		  // Both divisions are on long values, so the shown amount is whole: 3,145,728 bytes gives
		  // 3 MB, 5,000 bytes gives 0 MB and then 4 KB, and 900 bytes falls through to 900 Bytes.
		  double toView=totalBytesToBackup/1048576;
		  if (toView<1.0){
		   toView=totalBytesToBackup/1024;
		   units="KB";
		   if (toView<1.0){
		    toView=totalBytesToBackup;
	 		units="Bytes";
		   }
		  }
		  line1="Total of "+nf2.format(toView)+" "+units+" in "+list.size()+" files.";
		  line2="Copying from: ";
		  line3="To: "+destination.getPath();
		  	
		  try{				  
			  currentValue=0.0;	 
			  FileOutputStream fos=new FileOutputStream(destination);		  
			  ZipOutputStream zos=new ZipOutputStream(new BufferedOutputStream(fos));
		
			  BufferedInputStream in=new BufferedInputStream(new FileInputStream(settingsFile));	 	 
			  // The script file itself is stored first, named "rsbac" plus its file name, for
			  // example "rsbacweekly.stg".
			  ZipEntry entry=new ZipEntry("rsbac"+settingsFile.getName());
			  zos.putNextEntry(entry);	
			  byte data[]=new byte[4096];  
			  int byteCount=0;
			  while ((byteCount=in.read(data,0,data.length))!=-1)
			   	zos.write(data,0,byteCount);
			  zos.closeEntry();
			  in.close();
			  entry=null;	 	 
			  // Timing starts after the script entry, so elapsed time covers only the listed
			  // files.
			  long startTime=System.currentTimeMillis();	 
			  Iterator it=list.iterator();
			  while(it.hasNext()){
				  		File file=(File)it.next();
	   				try{
	 					  in=new BufferedInputStream(new FileInputStream(file));
	   				}
	   				catch(FileNotFoundException fnfe){
	   					boolean b=Message.fileNotFound(progress,file.getName());
	   					if (b){
	   						//Skip the missing file but count it as done
	   						line2="Copying from: "+file.getPath();
		   					line2=Utility.processString(progress,line2,400);	 
		   					// The skipped file still advances the percentage by its share of the
		   					// total.
		   					long fileLength=file.length();		   			
		   			 		double step=((double)fileLength/totalBytesToBackup)*(100.0);
   			 				currentValue+=step;
   			 				continue;
	   					}
	   					else{
	   						// Declining to skip cancels the run and deletes the partial archive.
	   						in.close();
	   						zos.close();	
	 		 				line1="Backup cancelled! The archive was not created";
	 		 				destination.delete();
	 		 				cancelled=true;	
	 		 				return;  				
	   					}	   					
	   				}
	   				String filePath=file.getPath();
	   				line2="Copying from: "+filePath;
	   				line2=Utility.processString(progress,line2,400);
	   		 
	   				// Archive names replace the drive prefix: "C:\Docs\a.txt" becomes
	   				// "DriveC\Docs\a.txt", and "/home/u/a.txt" becomes "Drive/home/u/a.txt".
	   				filePath=Utility.getEntryName(filePath);
	   				entry=new ZipEntry(filePath);
	   				zos.putNextEntry(entry);
	   		 
	   				// Copies in 4096-byte chunks; read returns -1 at the end of the file.
	   				while ((byteCount=in.read(data,0,data.length))!=-1)
	    				zos.write(data,0,byteCount);
	   		 				zos.closeEntry();
	   		 				in.close();
	
	   		 				// A 1 ms pause follows each file; an interrupt is only reported.
	   		 				try{
	   		  					Thread.sleep(1);
	   		 				}
	   		 				catch(InterruptedException ie)
	   		 				{
	   		  					Message.threadInterrupted(progress);
	   		 				}  
	   		 				if (cancelled){ // Delete the archive that has been created and return
	   		 					zos.close();
	   		  					fos.close();
	   		  					destination.delete();
	   		  					return;   	  
	   		 				}	   		
	   		 				long stopTime=System.currentTimeMillis();
	      					long elapsed=stopTime-startTime; 
	      					timeElapsedString=Utility.getTimeString(elapsed);        		      				
	   		 				long fileLength=file.length();		   			
	   		 				// Each file adds its share of the total: 262,144 bytes of 1,048,576
	   		 				// adds 25.
	   		 				double step=((double)fileLength/totalBytesToBackup)*(100.0); 	 		
   		 					currentValue+=step;	
	   		 				double remainingPercentage=100.0-currentValue;
	   		 				// Remaining time scales the elapsed time by the share still to do:
	   		 				// after 2,000 ms at 25 percent, 2000 × 75 / 25 gives 6,000 ms.
	   		 				double timeRemaining=elapsed*(remainingPercentage/currentValue);
	   		 				timeRemainingString=Utility.getTimeString((long)timeRemaining);		
	  			}//while	  			
				// Closing the zip stream finishes the archive by writing its central directory.
				zos.close();

				fos.close();
				line1="The selected script was succesfully backed up.";
				finished=true;
				Message.finished(ExecutePanel.this,Message.BACKUP);
				
			   }
			   catch (IOException ioe1){
			   		Message.errorEncountered(ExecutePanel.this,ioe1);
			   		cancelled=true;
			   }
		}//run
	}//Inner class BackupThread		
	}  
			
	/**
	 * Standalone entry that shows the panel in a 600 by 400 frame.
	 */
	public static void main (String [] args){
		JFrame frame=new JFrame();
		frame.setSize(600,400);
		BackupPanel bPanel=new BackupPanel();		 
		Container cn=frame.getContentPane();
		cn.setLayout(new BorderLayout());
		cn.add(bPanel);
		frame.show();
	}
	
	/**
	 * Gives the whole panel a 5-pixel margin on each side.
	 */
	public Insets getInsets(){
		return new Insets(5,5,5,5);
	}
	
}
