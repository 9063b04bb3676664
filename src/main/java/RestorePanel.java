/*
 * Builds a two-step restore wizard for zip archives made by this application. A choice card lets
 * the user name an archive and pick a full or selective restore, and an execute card lets the user
 * pick a destination and run the extraction on a background thread. The outer panel holds the
 * state every step shares: the archive file and its open ZipFile, the full/selective flag, the
 * selected paths, and one GridBagLayout with one GridBagConstraints object that all three inner
 * panels reuse while adding components. ChoicePanel must be built first because its constructor
 * creates that layout and those constraints; Next validates the archive and then builds a fresh
 * ExecutePanel. During extraction a Swing Timer polls the text lines, progress and times that
 * RestoreThread writes into the ExecutePanel, and a volatile cancel flag lets Cancel stop the
 * thread between files.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.Border;

/**
 * Outer wizard panel: a title on top and a card container below, whose cards read and write this
 * panel's fields directly.
 */
public class RestorePanel extends JPanel
{
	/**
	 * Card container holding the "choice" card and, after Next, the "execute" card.
	 */
	private JPanel bottomPanel;
	private JLabel title;
	//Variables used in card and grid bag layout.
	private CardLayout card;
	private ChoicePanel choice;
	private ExecutePanel execute;
	private GridBagLayout gbl;
	private GridBagConstraints c;
	/**
	 * Set by getZipFile from the name field, even when the file later proves invalid; comparing a
	 * new path against it tells getZipFile whether the archive changed.
	 */
	private File archiveToRestore;
	/**
	 * Opened by getZipFile on each Next or Selective click; RestoreThread closes it and reopens
	 * archiveToRestore before extracting.
	 */
	ZipFile	zf;
	/**
	 * Starts true to match the default Full button; set false only after the selective listener
	 * has opened the archive and listed its entries.
	 */
	boolean	restoreFully;
	/**
	 * Null until Select is pressed, a zero-length array if Select is pressed with nothing
	 * highlighted, and reset to null when a different archive is named.
	 */
	private String[] selectedFile;

	public RestorePanel()
	{
		setLayout(new BorderLayout());
		title = new JLabel("Restore");
		title.setFont(new Font("Times New Roman", Font.BOLD, 30));
		add(title, BorderLayout.NORTH);
		// The ChoicePanel built next creates the shared gbl and c, which its SelectionPanel and
		// every later ExecutePanel lay themselves out with.
		bottomPanel = new JPanel();
		//Create an instance of ChoicePanel subclass.
		choice = new ChoicePanel(this);
		//Create a CardLayout manager for bottomPanel.
		card = new CardLayout();
		//The bottom panel will have the etched border.
		Border border = BorderFactory.createEtchedBorder();
		bottomPanel.setBorder(border);
		bottomPanel.setLayout(card);
		bottomPanel.add(choice, "choice");
		// Only the choice card exists at this point; the execute card is added by Next.
		card.show(bottomPanel, "choice");
		add(bottomPanel, BorderLayout.CENTER);
	}
	
	/**
	 * First wizard step: archive name, Browse, Full or Selective restore with its file list, and
	 * Back/Next/Exit.
	 */
	public static class ChoicePanel extends JPanel implements ActionListener
	{
		private JLabel nameLabel, optionLabel;
		JTextField	nameField; 
		private JButton browse;
		private ButtonGroup bg;
		JRadioButton full, selective;
		SelectionPanel selection;
		private JPanel buttonPanel;
		private JButton back, next, exit;
		boolean entriesEnlisted;
		final RestorePanel restorePanel;
		
		public ChoicePanel(RestorePanel restorePanel)
		{
			// The back reference gives this panel and its listeners access to the shared wizard
			// state.
			this.restorePanel = restorePanel;
			// Layout and constraints are created here and stored on the outer panel; the
			// SelectionPanel built further down needs them already set.
			restorePanel.gbl = new GridBagLayout();
			restorePanel.c = new GridBagConstraints();
			setLayout(restorePanel.gbl);
			setBorder(BorderFactory.createEtchedBorder());
			restorePanel.restoreFully	= true;

			nameLabel = new JLabel("Name of the archive to restore: ");
			optionLabel = new JLabel("Restore options: ");
			nameField = new JTextField();
			browse = new JButton("Browse");
			browse.addActionListener(this);
			bg = new ButtonGroup();
			full = new JRadioButton("Full restore. ", true);
			full.setToolTipText("Restores the full archive.");
			// Full only disables the list; the listed entries and any selection stay, so returning
			// to Selective on the same archive shows them without relisting.
			full.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					restorePanel.restoreFully = true;
					selection.setEnabled(false);
				}
			});
			selective = new JRadioButton("Selective restore. ", false);
			selective.setToolTipText("Allows you to restore only the selected files from the archive.");
			// Selective opens and checks the archive first, because the list can only be filled
			// from the archive's entries.
			selective.addActionListener
			(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent event)
					{
						try{
							restorePanel.zf	= getZipFile();
							// Null means getZipFile has already shown a message; the radios are
							// put back on Full and the method returns before restoreFully is
							// cleared.
							if(restorePanel.zf == null)
							{
								full.setSelected(true);
								selective.setSelected(false);
								return;
							}
						}
						catch(IOException e)
						{
							Message.errorEncountered(ChoicePanel.this, e);
							full.setSelected(true);
							selective.setSelected(false);
							return;
						}
						selection.setEnabled(true);
						// Stops a second click on Selective from appending the same names again;
						// getZipFile clears the flag when the archive path changes.
						if(!entriesEnlisted)
						{
							Enumeration entries = restorePanel.zf.entries();
							//The first entry is the script the archive was made from.
							entries.nextElement();
							while(entries.hasMoreElements())
							{
								// Each entry name is turned into a path by Utility.getFilePath;
								// these strings are what Select stores in selectedFile and what
								// RestoreThread maps back to entry names.
								selection.addToList(Utility.getFilePath(entries.nextElement().toString()));
							}
							entriesEnlisted = true;
						}
						restorePanel.restoreFully = false;
					}
				}
			);
			bg.add(full);
			bg.add(selective);
			buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			back = new JButton("Back");
			back.addActionListener(this);
			next = new JButton("Next");
			next.addActionListener(this);
			exit = new JButton("Exit");
			exit.addActionListener(this);
			buttonPanel.add(back);
			buttonPanel.add(next);
			buttonPanel.add(exit);

			// The SelectionPanel constructor adds its own components with the shared c and leaves
			// its last settings in it.
			selection = new SelectionPanel(this);
			selection.setEnabled(false);

			// Only some constraint fields are set before each add and the rest keep what the
			// previous add left; for the first rows weightx, weighty and gridwidth carry over from
			// the SelectionPanel as 0, 0 and 1, and fill as NONE. GridBagLayout copies c on each
			// add, so later changes do not move placed components.
			restorePanel.c.gridx = 0;
			restorePanel.c.gridy = 0;
			restorePanel.c.insets = new Insets(5, 5, 0, 0);
			restorePanel.c.anchor = GridBagConstraints.WEST;
			add(nameLabel, restorePanel.c);
			restorePanel.c.gridy = 1;
			add(optionLabel, restorePanel.c);
			restorePanel.c.gridy = 2;
			restorePanel.c.insets = new Insets(0, 15, 0, 0);
			add(full, restorePanel.c);
			restorePanel.c.gridy = 3;
			add(selective, restorePanel.c);
			restorePanel.c.gridy = 4;
			restorePanel.c.insets = new Insets(0, 28, 0, 0);
			// The file list spans five columns and takes the extra space in both directions.
			restorePanel.c.gridwidth = 5;
			restorePanel.c.fill = GridBagConstraints.BOTH;
			restorePanel.c.weightx = 100; restorePanel.c.weighty = 100;
			add(selection, restorePanel.c);
			// The name field shares row 0 with the labels; weighty is reset so it does not grow
			// vertically, while fill BOTH and weightx 100 carry over from the list.
			restorePanel.c.gridx = 1;
			restorePanel.c.gridy = 0;
			restorePanel.c.gridwidth = 3;
			restorePanel.c.weighty = 0;
			restorePanel.c.insets = new Insets(5, 5, 5, 0);
			add(nameField ,restorePanel.c);
			restorePanel.c.gridx = 0;
			restorePanel.c.gridy = 5;
			restorePanel.c.gridwidth = 5;
			restorePanel.c.fill = GridBagConstraints.HORIZONTAL;
			restorePanel.c.weightx = 100;
			restorePanel.c.insets = new Insets(5, 5, 5, 0);
			add(buttonPanel, restorePanel.c);
			// Browse sits in column 4 of row 0 at its natural size.
			restorePanel.c.gridy = 0;
			restorePanel.c.gridx = 4;
			restorePanel.c.gridwidth = 1;
			restorePanel.c.weightx = 0;
			restorePanel.c.fill = GridBagConstraints.NONE;
			restorePanel.c.insets = new Insets(5, 5, 5, 5);
			add(browse, restorePanel.c);
		}
		
		//This method returns a zip file object for given archive.
		//If no valid archive is given it shows a message and returns null.
		public ZipFile getZipFile() throws IOException
		{
			// Trimmed so a name made only of spaces counts as empty.
			String filePath = nameField.getText().trim();
			if(filePath.equals(""))
			{
				Message.noArchiveChoosen(this);
				return null;
			}
			//Another archive than the one listed drops the listed entries and the selection.
			if(!new File(filePath).equals(restorePanel.archiveToRestore))
			{
				entriesEnlisted = false;
				selection.listModel.clear();
				restorePanel.selectedFile = null;
			}
			// Stored before the checks below, so a refused file is still what the next call
			// compares against.
			restorePanel.archiveToRestore= new File(filePath);
			if(restorePanel.archiveToRestore.exists())
			{
				// The ZipFile constructor throws an IOException for a file that is not a readable
				// zip; both callers catch it and show the error.
				ZipFile temp = new ZipFile(restorePanel.archiveToRestore);
				// Archives created by this application start with an entry
				// whose name begins with "rsbac" and ends with ".stg".
				//An archive with no entries at all is refused like a foreign one.
				ZipEntry firstEntry = temp.size() > 0 ? (ZipEntry)temp.entries().nextElement() : new ZipEntry(" ");
				if(firstEntry.toString().startsWith("rsbac") && firstEntry.toString().endsWith(".stg"))
				{
					return temp;
				}
				else
				{
					// A refused archive is closed here; only an accepted ZipFile is returned open,
					// and the caller stores it in zf.
					temp.close();
					nameField.setText("");
					Message.invalidZipArchive(this);
					return null;
				}
			}
			else
			{
				Message.noSuchArchiveExists(this);
				nameField.setText("");
				return null;
			}
		}

		public void actionPerformed(ActionEvent event)
		{
			// The cast holds because only Browse, Back, Next and Exit register this listener.
			JButton target = (JButton)event.getSource();
			if(target == back)
			{
				RestoreBack.showFirstPanel();
				return;
			}
			else if(target == next)
			{
				try{
					// The archive is checked again at Next, so a name typed or browsed after
					// choosing Full is still validated.
					restorePanel.zf	= getZipFile();
					if(restorePanel.zf == null)
					{
						return;
					}
				}
				catch(IOException e)
				{
					Message.errorEncountered(this, e);
					return;
				}
				// Each Next builds a new ExecutePanel under the same card name, so location
				// choices start over at their defaults.
				restorePanel.execute = new ExecutePanel(restorePanel);
				restorePanel.bottomPanel.add(restorePanel.execute, "execute");
				restorePanel.card.show(restorePanel.bottomPanel, "execute");
				return;
			}
			else if(target == exit)
			{
				System.exit(0);
			}
			if(target == browse)
			{
				JFileChooser chooser = new JFileChooser();
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				// Browse only fills the text field; the archive is validated later by getZipFile
				// at Next or Selective.
				chooser.setCurrentDirectory(new File("c:/RestoreBack/Backup"));
				chooser.setFileFilter(new ZipFilter());
				chooser.setDialogTitle("Select a zip archive to restore:");
				int result = chooser.showOpenDialog(this);
				if(result == JFileChooser.APPROVE_OPTION)
				{
					File destination = chooser.getSelectedFile();
					nameField.setText(destination.getPath());
				}
				return;
			}
		}

		//Sub-Sub-class of ChoicePanel.
		public static class SelectionPanel extends JPanel implements ActionListener
		{
			private JScrollPane jsp;
			private JList list;
			private JButton select;
			/**
			 * Holds the entry paths shown in the list; getZipFile clears it when another archive
			 * is named.
			 */
			private DefaultListModel listModel;
			private JLabel information;
			private final ChoicePanel choicePanel;

			public SelectionPanel(ChoicePanel choicePanel)
			{
				this.choicePanel = choicePanel;
				// Shares ChoicePanel's GridBagLayout and constraints, which exist because this
				// panel is built inside ChoicePanel's constructor after they are created.
				setLayout(choicePanel.restorePanel.gbl);
				setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Select files to restore"));
				listModel	= new DefaultListModel();
				list = new JList(listModel);
				jsp = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
				select = new JButton("Select");
				select.addActionListener(this);
				select.setToolTipText("Click here after you have selected the files to restore.");
				information	= new JLabel("To select multiple files, press \"ctrl\" while pressing select button");
				choicePanel.restorePanel.c.gridx	= 0;
				choicePanel.restorePanel.c.gridy	= 0;
				choicePanel.restorePanel.c.weightx	= 100;
				choicePanel.restorePanel.c.weighty	= 100;
				choicePanel.restorePanel.c.gridwidth	= 2;
				choicePanel.restorePanel.c.gridheight	= 1;
				choicePanel.restorePanel.c.insets	= new Insets(0, 0, 0, 0);
				choicePanel.restorePanel.c.fill	= GridBagConstraints.BOTH;
				choicePanel.restorePanel.c.anchor	= GridBagConstraints.WEST;
				add(jsp, choicePanel.restorePanel.c);
				choicePanel.restorePanel.c.gridx	= 0;
				choicePanel.restorePanel.c.gridy	= 1;
				choicePanel.restorePanel.c.gridwidth	= 1;
				choicePanel.restorePanel.c.insets	= new Insets(0, 10, 5, 5);
				choicePanel.restorePanel.c.weightx	= 100;
				choicePanel.restorePanel.c.weighty	= 0;
				add(information, choicePanel.restorePanel.c);
				choicePanel.restorePanel.c.gridx	= 1;
				choicePanel.restorePanel.c.gridy	= 1;
				choicePanel.restorePanel.c.weightx	= 0;
				choicePanel.restorePanel.c.weighty	= 0;
				choicePanel.restorePanel.c.anchor	= GridBagConstraints.EAST;
				choicePanel.restorePanel.c.fill	= GridBagConstraints.NONE;
				choicePanel.restorePanel.c.insets	= new Insets(5, 0, 5, 5);
				add(select, choicePanel.restorePanel.c);
			}

			public void addToList(Object object) { listModel.addElement(object); }
			public void removeFromList(Object object) { listModel.removeElement(object); }
			/**
			 * Returns the shared array, which may be null or empty.
			 */
			public String[] getSelectedFiles() { return choicePanel.restorePanel.selectedFile; }

			/**
			 * Toggles the child components one by one; the panel's own enabled state is left as it
			 * is.
			 */
			public void setEnabled(boolean bool)
			{
				jsp.setEnabled(bool);
				list.setEnabled(bool);
				select.setEnabled(bool);
				information.setEnabled(bool);
			}

			/**
			 * Select copies the highlighted paths into the shared selectedFile, which Start and
			 * RestoreThread read.
			 */
			public void actionPerformed(ActionEvent event)
			{
				Object[] fileName = list.getSelectedValues();
				// The array is replaced before the empty check, so pressing Select with nothing
				// highlighted drops an earlier selection and leaves an empty array, which Start
				// refuses; three highlighted rows give an array of three paths.
				choicePanel.restorePanel.selectedFile	= new String[fileName.length];
				if(fileName.length == 0)
				{
					Message.noFilesSelected(this);
					return;
				}
				else
				{
					for(int i=0; i<fileName.length; i++)
					{
						choicePanel.restorePanel.selectedFile[i]	= (String)fileName[i];
					}
				}
			}
		}
	}

	/**
	 * Second wizard step: choose original or new location, start the extraction, follow its
	 * progress, and cancel or finish. It implements Variable so the progress panel can read its
	 * lines, progress value, times and flags.
	 */
	public static class ExecutePanel extends JPanel implements ActionListener, Variable
	{
		//The component objects of Execute Panel.
		private JLabel askLocation;
		JRadioButton originalLocation, newLocation;
		private ButtonGroup	bg;
		JTextField	location;
		JButton browse;
		private JButton start;
		private ProgressPanel progress;
		private JPanel buttonPanel;
		private JButton back, cancel, exit;
		/**
		 * True for the original location; RestoreThread reads it through restoreToOriginal for
		 * every file.
		 */
		boolean toOriginal;
		//The destination is taken from the location field at "start"; "browse" fills that field.
		private File destination;
		//The strings which will be shown in the progress panel.
		private String line1, line2, line3;
		//The state variables, their values are changed at particular event. 
		private volatile boolean cancelled, finished, notRequired;
		//The current value which will be shown in the progress bar.
		private double currentValue;
		/**
		 * Fires the progress panel as its listener every 5 ms once Start starts it.
		 */
		private Timer updater;
		private String timeElapsedString, timeRemainingString;
		private final RestorePanel restorePanel;

		public ExecutePanel(RestorePanel restorePanel)
		{
			this.restorePanel = restorePanel;
			// Reuses the shared layout and constraints; the first add below sets every field it
			// relies on, gridheight included, so settings left by ChoicePanel do not carry over.
			setLayout(restorePanel.gbl);
			setBorder(BorderFactory.createEtchedBorder());
			toOriginal = true;
			askLocation = new JLabel("Specify where you want to restore the archive:");
			originalLocation = new JRadioButton("To the original location from where the archive was created.", true);
			originalLocation.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					toOriginal = true;
					location.setEnabled(false);
					browse.setEnabled(false);
				}
			});
			newLocation = new JRadioButton("To a different location.", false);
			newLocation.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					toOriginal = false;
					// toOriginal is cleared before the user is asked; on refusal doClick runs the
					// originalLocation listener, which sets it back to true and disables the field
					// and Browse, because setSelected alone fires no action event.
					if(Message.restoreAtNewLocation(ExecutePanel.this))
					{
						location.setEnabled(true);
						browse.setEnabled(true);
					}
					else
					{
						newLocation.setSelected(false);
						originalLocation.setSelected(true);
						originalLocation.doClick();
					}
				}
			});
			bg = new ButtonGroup();
			bg.add(originalLocation);
			bg.add(newLocation);
			location = new JTextField();
			// The location field and Browse start disabled, matching the default original-location
			// choice.
			location.setEnabled(false);
			browse = new JButton("Browse");
			browse.setEnabled(false);
			browse.addActionListener(this);
			start = new JButton("Start");
			start.addActionListener(this);
			start.setToolTipText("Click here to start restoring the archive to selected location.");
			progress = new ProgressPanel(this);
			progress.setEnabled(false);
			buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			back = new JButton(" Back ");
			back.addActionListener(this);
			cancel = new JButton("Cancel");
			cancel.addActionListener(this);
			exit = new JButton(" Exit ");
			exit.addActionListener(this);
			buttonPanel.add(back);
			buttonPanel.add(cancel);
			buttonPanel.add(exit);

			restorePanel.c.gridx	= 0;
			restorePanel.c.gridy	= 0;
			restorePanel.c.gridheight	= 1;
			restorePanel.c.gridwidth	= 1;
			restorePanel.c.fill	= GridBagConstraints.NONE;
			restorePanel.c.anchor	= GridBagConstraints.WEST;
			restorePanel.c.weightx	= 0;
			restorePanel.c.weighty	= 0;
			restorePanel.c.insets	= new Insets(5, 5, 0, 0);
			add(askLocation, restorePanel.c);
			restorePanel.c.gridy	= 1;
			restorePanel.c.insets	= new Insets(0, 15, 0, 0);
			add(originalLocation, restorePanel.c);
			restorePanel.c.gridy	= 2;
			add(newLocation, restorePanel.c);
			restorePanel.c.gridy	= 3;
			restorePanel.c.fill	= GridBagConstraints.BOTH;
			restorePanel.c.weightx	= 100;
			restorePanel.c.insets	= new Insets(0, 30, 2, 0);
			add(location, restorePanel.c);
			restorePanel.c.gridx	= 1;
			restorePanel.c.weightx	= 0;
			restorePanel.c.fill	= GridBagConstraints.NONE;
			restorePanel.c.insets	= new Insets(0, 0, 0, 0);
			add(browse, restorePanel.c);
			restorePanel.c.gridy	= 4;
			restorePanel.c.gridx	= 1;
			restorePanel.c.fill	= GridBagConstraints.BOTH;
			add(start, restorePanel.c);
			restorePanel.c.gridy	= 5;
			restorePanel.c.gridx	= 0;
			restorePanel.c.gridwidth	= 2;
			restorePanel.c.weightx	= 100;
			restorePanel.c.weighty	= 100;
			restorePanel.c.fill	= GridBagConstraints.BOTH;
			add(progress, restorePanel.c);
			restorePanel.c.gridy	= 6;
			restorePanel.c.weighty	= 0;
			restorePanel.c.anchor	= GridBagConstraints.EAST;
			add(buttonPanel, restorePanel.c);

			updater	= new Timer(5, progress);
		}

		public boolean restoreToOriginal() { return toOriginal; }
		/**
		 * Null until Browse or Start sets it; RestoreThread uses it only when toOriginal is false.
		 */
		public File getDestination() { return destination; }

		public void actionPerformed(ActionEvent event)
		{
			JButton target = (JButton)event.getSource();
			if(target == browse)
			{
				JFileChooser chooser = new JFileChooser();
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				chooser.setDialogTitle("Select a destination folder:");
				int result = chooser.showOpenDialog(this);
				if(result == JFileChooser.APPROVE_OPTION)
				{
					destination	= chooser.getSelectedFile();
					location.setText(destination.getPath());
				}
				return;
			}

			else if(target == start)
			{
				//A selective restore needs the files chosen with Select.
				if(!restorePanel.restoreFully && (restorePanel.selectedFile == null || restorePanel.selectedFile.length == 0))
				{
					Message.noFilesSelected(this);
					return;
				}
				if(!toOriginal)
				{
					// The empty check uses the raw text, while the destination is built from the
					// trimmed text; a path typed at Start replaces one chosen with Browse.
					if(location.getText().equals(""))
					{
						Message.noLocationSpecified(this);
						return;
					}
					destination = new File(location.getText().trim());
					System.out.println(destination);
					// Creating and deleting temp.tmp checks that the folder can be written to; an
					// IOException, such as for a folder that does not exist, clears the field and
					// shows a message.
					File temp = new File(destination, "temp.tmp");
					try{
						temp.createNewFile();
						temp.delete();
					}catch(IOException e)
					{
						location.setText("");
						Message.invalidEntry(this);
						return;
					}
				}
				progress.setEnabled(true);
				//The lines are set before the thread starts, so they do not overwrite the thread's own.
				line1 = "Reading the contents of archive.";
				line2 = "This may take a while, depending the size of archive.";
				line3 = "Please wait . . .";
				// A new thread is created for each Start, and its run first calls reset so flags
				// and times from an earlier run are cleared.
				RestoreThread restoreThread = new RestoreThread(this);
				restoreThread.start();
				updater.start();
				// Only Cancel stays usable while the thread runs, until set re-enables the rest.
				enableButtons(false);
			}
			else if(target == back)
			{
				// set writes " Done " with spaces, so the text is trimmed before comparing; Done
				// drops both panels from the outer panel before leaving the wizard.
				if(back.getText().trim().equals("Done"))
				{
					restorePanel.choice	= null;
					restorePanel.execute	= null;
					RestoreBack.showFirstPanel();
					return;
				}
				else
				{
					// Back before completion shows the choice card again, and this panel stays in
					// the card container until Next builds another.
					restorePanel.card.show(restorePanel.bottomPanel, "choice");
				}
			}
			else if(target == cancel)
			{
 					// Cancel only sets the flag and the status line; the thread checks the flag
 					// after the current file is fully written, so that file is completed first.
 					if(Message.cancelTask(this, Message.RESTORE))
 					{
 						line1 = "Restoration cancelled. Some files copied to the destination.";
 						cancelled = true;
 					}
			}
			else if(target == exit)
			{
				System.exit(0);
			}
		}

		//---Set of functions which are defined in Variable interface.
		public void reset()
		{
			// Clears the state flags and zeroes both time strings before a run starts.
			cancelled	= finished	= notRequired	= false;
			timeRemainingString = timeElapsedString = "00:00:00";
		}
		public String getLine1() { return line1; }
		public String getLine2() { return line2; }
		public String getLine3() { return line3; }
		/**
		 * Truncates the percentage, so 37.5 is reported as 37.
		 */
		public int getProgressValue() { return (int)currentValue; }
		public String getTimeRemaining() { return timeRemainingString; }
		public String getTimeElapsed() { return timeElapsedString; }
		public Timer getTimer() { return updater; }
		/**
		 * Always false, whatever the notRequired field holds.
		 */
		public boolean notRequired() { return false; }
		public boolean cancelled() { return cancelled; }
		public boolean finished() { return finished; }
		//Updates the buttons once the task is over.
		public void set()
		{
			// A cancelled run, or one ended by an IOException, keeps Back; a finished run turns it
			// into Done, which leaves the wizard.
			if(cancelled())
			{
				back.setText(" Back ");
			}
			else
			{
				back.setText(" Done ");
			}
			enableButtons(true);
		}

		/**
		 * Cancel is always in the opposite state to the other three buttons.
		 */
		public void enableButtons(boolean choice)
		{
			start.setEnabled(choice);
			back.setEnabled(choice);
			cancel.setEnabled(!choice);
			exit.setEnabled(choice);
		}
	//---This thread will actually perform the extraction of archive.
		public static class RestoreThread extends Thread
		{
			/**
			 * Listed once when the thread is built and used by isRoot for every file.
			 */
			File[] roots;
			private final ExecutePanel executePanel;
			public RestoreThread(ExecutePanel executePanel)
			{
				this.executePanel = executePanel;
				roots	= File.listRoots();
			}

			/**
			 * Compares path strings exactly, so a root written in another form is not matched.
			 */
			public boolean isRoot(File file)
			{
				for(int i=0; i<roots.length; i++)
				{
					if(file.getPath().equals(roots[i].getPath()))
					{
						return true;
					}
				}
				return false;
			}
			//Resolves an archive entry name against the destination folder, making sure it stays inside it.
			private File resolveInDestination(File base, String name) throws IOException
			{
				File file	= new File(base, name);
				// A null base resolves against the working directory through the canonical form of
				// new File("").
				File root	= (base == null ? new File("") : base).getCanonicalFile();
				File target	= file.getCanonicalFile();
				String rootPath	= root.getPath();
				// A trailing separator is appended so a root of "/data/out" does not accept
				// "/data/outside/a.txt", whose path starts with "/data/out" but not with
				// "/data/out/".
				if(!rootPath.endsWith(File.separator))
				{
					rootPath	= rootPath + File.separator;
				}
				// The root itself or anything below it passes; any other target throws, and run's
				// IOException handler shows it and marks the run cancelled.
				if(!target.equals(root) && !target.getPath().startsWith(rootPath))
				{
					throw new IOException("Archive entry points outside the destination folder: " + name);
				}
				// The canonical forms are used only for the check; the returned file is the plain
				// base-plus-name path.
				return file;
			}
			//This method creates only parent folder of the given file, as the file itself will created by FileOutputStream
			public void createParent(File file)
			{
				//First extract the parent of specified file.
				File parent	= file.getParentFile();
				//If the parent is not root then we might be able to create this parent.
				if(isRoot(parent))
				{
					// A root needs no creating; any other parent gets mkdirs, whose result is
					// ignored because FileOutputStream raises FileNotFoundException if the folder
					// is still missing.
					return;
				}
				else
				{
					//Even if it did create a parent it doesnot matter.
					parent.mkdirs();
				}
			}

			public void run()
			{
				// The flags are cleared here, after Start has already set the three lines, so the
				// first lines shown are the ones set at Start.
				executePanel.reset();
				File temp	= null;
				String tempString	= "";
				int fileProcessed	= 0;
				int totalFiles	= 0;
				//---TimeCalculators
				long startTime	= System.currentTimeMillis();
				//The objects required for decompressing
				try{
					//The archive opened by Next is closed before it is opened again.
					executePanel.restorePanel.zf.close();
					// A fresh handle is opened on archiveToRestore, so the run reads from its own
					// ZipFile.
					executePanel.restorePanel.zf	= new ZipFile(executePanel.restorePanel.archiveToRestore);
					//BufferedInputStream is used to perform buffered read operation from ZipFile. 
					BufferedInputStream bis	= null;
					ZipInputStream zis	= null;
					//output stream which will used to write files to system
					FileOutputStream fos	= null;
					//entry will contain one of a file from Archive, it will processed one by one.
					ZipEntry entry	= null;
					//buf will receive buffered data from stream and then write to file.
					byte[] buf	= new byte[4096];
					//read will contain the number of bytes read by each read method.
					int read	= 0;
					//Determine the number of files that will be restored.
					if(executePanel.restorePanel.restoreFully)
					{
						// One entry is the script entry skipped below, so an archive of 9 entries
						// restores 8 files.
						totalFiles	= executePanel.restorePanel.zf.size() - 1;
						executePanel.line1 = "Total " + totalFiles + " files will be extracted to specified destination.";
						executePanel.line2 = "Extracting: " + executePanel.restorePanel.archiveToRestore.getName();
						executePanel.line3 = "Current file to: " + tempString;
						//Now walk through zip file.
						Enumeration enumeration = executePanel.restorePanel.zf.entries();
						// The first entry is read and skipped, the same one getZipFile checked and
						// the list leaves out.
						ZipEntry entryToCheck	= (ZipEntry)enumeration.nextElement();
						while(enumeration.hasMoreElements())
						{
							entryToCheck = (ZipEntry)enumeration.nextElement();
							String nameToCheck	= entryToCheck.toString();
							if(executePanel.restoreToOriginal())
							{
								// For the original location the target path is derived from the
								// entry name by Utility.getFilePath.
								temp	= new File(Utility.getFilePath(nameToCheck));
							}
							else
							{
								temp	= resolveInDestination(executePanel.getDestination(), nameToCheck);
							}
							createParent(temp);
							fos	= new FileOutputStream(temp);
							tempString	= Utility.processString(executePanel.progress, temp.getPath(), 400);
							executePanel.line3 = "Current file to: " + tempString;
							fileProcessed++;
							// Percentage of files done, such as 3 of 8 giving 37.5.
							executePanel.currentValue	= (double)fileProcessed/totalFiles*100;
							// Bytes are read straight from bis; zis wraps the same stream and is
							// used only for closeEntry and close.
							bis = new BufferedInputStream(executePanel.restorePanel.zf.getInputStream(entryToCheck));
							zis	= new ZipInputStream(bis);
							//Reading a buffer and write it to a file.
							while((read = bis.read(buf, 0, buf.length)) != -1)
							{
								fos.write(buf, 0, read);
							}
							long time = System.currentTimeMillis() - startTime;
							executePanel.timeElapsedString	= Utility.getTimeString(time);
							// Remaining time scales the elapsed time by files left over files
							// done, multiplying before the long division; 6000 ms after 2 of 8
							// files gives 6000*6/2 = 18000 ms.
							time	= time*(totalFiles - fileProcessed)/fileProcessed;
							executePanel.timeRemainingString	= Utility.getTimeString(time);
							zis.closeEntry();
							fos.flush();
							fos.close();
							// Checked only between files; returning here leaves finished false.
							if(executePanel.cancelled)
							{
								executePanel.restorePanel.zf.close();
								zis.close();
								bis.close();
								return;
							}
						}
					}
					//If not selected full restore
					else
					{
						String[] fileSelected	= executePanel.restorePanel.selectedFile;
						// Start refuses a null or empty selection, so totalFiles is at least 1 and
						// the divisions below never divide by zero.
						totalFiles	= fileSelected.length;
						executePanel.line1	= "Total " + totalFiles + " files will be extracted to specified destination.";
						executePanel.line2	= "Extracting: " + executePanel.restorePanel.archiveToRestore.getName();
						executePanel.line3	= "Current file to: " + tempString;
						for(int i=0; i<fileSelected.length; i++)
						{
							// ZipFile.getInputStream finds the entry by name, so this new ZipEntry
							// only needs to carry the name Utility.getEntryName builds from the
							// stored path.
							entry	= new ZipEntry(Utility.getEntryName(fileSelected[i]));
							bis	= new BufferedInputStream(executePanel.restorePanel.zf.getInputStream(entry));
							zis	= new ZipInputStream(bis);
							if(executePanel.restoreToOriginal())
							{
								// For the original location the path shown in the list is used as
								// the target directly.
								temp	= new File(fileSelected[i]);
							}
							else
							{
								temp	= resolveInDestination(executePanel.getDestination(), entry.toString());
							}
							createParent(temp);
							fos	= new FileOutputStream(temp);
							tempString	= Utility.processString(executePanel.progress, temp.getPath(), 400);
							executePanel.line3	= "Current file to: " + tempString;
							fileProcessed	++;
							executePanel.currentValue	= (double)fileProcessed/totalFiles*100;
							//Reading a buffer and write it to a file.
							while((read = bis.read(buf, 0, buf.length)) != -1)
							{
								fos.write(buf, 0, read);
							}
							long time = System.currentTimeMillis() - startTime;
							executePanel.timeElapsedString	= Utility.getTimeString(time);
							time	= time*(totalFiles-fileProcessed)/fileProcessed;
							executePanel.timeRemainingString	= Utility.getTimeString(time);
							zis.closeEntry();
							fos.flush();
							fos.close();
							if(executePanel.cancelled)
							{
								executePanel.restorePanel.zf.close();
								zis.close();
								bis.close();
								return;
							}
						}
					}
					executePanel.restorePanel.zf.close();
					//An archive that holds only its script entry opens no stream.
					if(zis != null) zis.close();
					if(bis != null) bis.close();
					executePanel.line1	= "Archive restored succesfully to specified destination.";
					// The only place finished becomes true, after every file has been written.
					executePanel.finished	= true;
					Message.finished(executePanel.progress, Message.RESTORE);
				}
				catch(FileNotFoundException e)
				{
 					Message.possibleErrors(executePanel.progress);
 					executePanel.restorePanel.choice	= null;
 					executePanel.restorePanel.execute	= null;
 					RestoreBack.showFirstPanel();
 					return;
 				}
				catch(IOException e)
				{
					Message.errorEncountered(executePanel.progress, e);
					// Other I/O failures, an entry pointing outside the destination among them,
					// end the run with cancelled set so cancelled() reports true.
					executePanel.cancelled	= true;
				}
			}
		}
	}

		public static void main(String args[])
		{
			// Shows the panel alone in a 600 by 400 frame.
			JFrame frame = new JFrame();
			frame.setSize(600, 400);
			frame.getContentPane().add(new RestorePanel());
			frame.show();
		}
	}
