/*
 * Swing panel that brings an existing backup zip archive up to date with the disk. The user picks
 * an archive and chooses whether to add new files, replace modified ones and drop deleted ones.
 * Pressing Update checks the archive, disables navigation, starts a 5 ms Swing Timer that drives
 * the progress panel, and launches UpdateThread. That thread reads the path list stored as the
 * archive's first entry, compares it with the files now on disk, and writes a new archive to
 * temp.zip, which replaces the original only when the run completes. Worker and UI share this
 * panel's fields (counters, status lines and the volatile cancelled, updated and notRequired
 * flags), which the Variable methods expose.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ListIterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class UpdatePanel extends JPanel implements ActionListener,Variable
{

    private JPanel panel,buttonPanel;
    private JLabel title,nameLabel,modeLabel;
    private JButton browse,update;
    private JCheckBox add,replace,delete;
    private JTextField nameField;
    /**
     * Archive chosen in the dialog or typed in the field; it is rebuilt from the field text when
     * Update is pressed, and the worker reads it from here.
     */
    private File archiveToUpdate;
    /**
     * Snapshot of the three check boxes taken when Update is pressed, so toggling a box during a
     * run does not change what the worker does.
     */
    private boolean updateAdd,updateModified,updateDelete;

    /**
     * Progress display given this panel at construction; it is also the action listener of each
     * run's Timer.
     */
    private ProgressPanel progress;

    /**
     * the back button.
    **/
    private JButton back;
    
    /**
     * the cancel button.
    **/
    private JButton cancel;
    
    /**
     * the exit button.
    **/
    private JButton exit;
    
    /**
     * the updater variable.
    **/
    private Timer updater;
    
    /**
     * Status lines shown to the user, rewritten by the worker as it moves from collecting to
     * reporting counts, and by set when a run ends.
     */
    private String line1,line2,line3;
   
    /**
     * Counters for one run. totalFiles starts as the number of files on disk under the stored
     * paths and grows in update by the add and delete counts, serving as the progress denominator;
     * the other three are reported in the status lines whether or not their option is chosen.
     */
    private int totalFiles=0,filesAdded=0,filesModified=0,filesDeleted=0;
    /**
     * Percentage done as a double; getProgressValue truncates it, so 66.7 shows as 66.
     */
    private double currentValue=0.0;
    private String timeElapsedString,timeRemainingString;
    /**
     * temp.zip being written by update; null until update creates it, which lets the error handler
     * tell whether there is a file to remove.
     */
    private File temp;
    /**
     * Written by the worker thread or the cancel button and read from other threads, hence
     * volatile. cancelled asks the copy loops to stop, updated marks a complete rewrite, and
     * notRequired marks a run that found nothing to change.
     */
    private volatile boolean cancelled,updated,notRequired;
    /**
     * Per-run lists created by reset. list begins as every file on disk under the stored paths and
     * is whittled down to the new ones; deleteList holds archive entry names to skip when copying;
     * addList holds File objects to append.
     */
    private ArrayList list,deleteList,addList;
    
    public UpdatePanel()
    {
        setLayout(new BorderLayout());
        
        panel=new JPanel();
        panel.setLayout(new GridBagLayout());
        // One constraints object is reused for every cell, so each setting carries over to later
        // adds until changed; that is why weightx, fill, gridwidth and insets are reset wherever a
        // later cell needs a different value.
        GridBagConstraints gridBagConstraints=new GridBagConstraints();
        Border border=BorderFactory.createEtchedBorder();
        CompoundBorder compoundBorder=BorderFactory.createCompoundBorder(border,border);
        panel.setBorder(compoundBorder);
        
        title=new JLabel("Update");
        title.setFont(new Font("Times New Roman",Font.BOLD,30));
        add(title,BorderLayout.NORTH);
        
        nameLabel=new JLabel("Name of archive to be updated: ",JLabel.LEFT);
        nameField=new JTextField();
        nameField.setToolTipText("Type in the name of backup file (.zip file) you want to update.");
        browse=new JButton("Browse");
        browse.addActionListener(this);

        modeLabel=new JLabel("Update options:");
        add=new JCheckBox("Add files created since last backup");
        replace=new JCheckBox("Replace files modified since last backup");
        delete=new JCheckBox("Delete files deleted since last backup");
        update=new JButton("Update");
        update.setToolTipText("Click here to start updating the archive.");
        update.addActionListener(this);
        
        progress=new ProgressPanel(this);
        buttonPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));

        back=new JButton(" Back ");
        cancel=new JButton("Cancel");
        exit=new JButton(" Exit ");
        back.addActionListener(this);
        cancel.addActionListener(this);
        exit.addActionListener(this);

        buttonPanel.add(back);
        buttonPanel.add(cancel);
        buttonPanel.add(exit);
        
        // Cancel only makes sense while a worker runs; it is enabled when Update starts one and
        // disabled again by set.
        cancel.setEnabled(false);

        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=0;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        gridBagConstraints.insets=new Insets(5,5,0,10);
        panel.add(nameLabel,gridBagConstraints);

        gridBagConstraints.gridx=1;
        // Only the name field takes the extra horizontal space in the first row.
        gridBagConstraints.weightx=100.0;
        gridBagConstraints.fill=GridBagConstraints.BOTH;
        gridBagConstraints.insets=new Insets(5,0,0,5);
        panel.add(nameField,gridBagConstraints);
        
        gridBagConstraints.gridx=2;
        gridBagConstraints.weightx=0.0;
        gridBagConstraints.insets=new Insets(5,0,0,5);
        gridBagConstraints.fill=GridBagConstraints.NONE;
        panel.add(browse,gridBagConstraints);

        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=1;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.insets=new Insets(5,2,0,10);
        panel.add(modeLabel,gridBagConstraints);

        gridBagConstraints.gridx=1;
        gridBagConstraints.gridy=1;
        gridBagConstraints.gridwidth=3;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        gridBagConstraints.insets=new Insets(0,0,0,0);
        panel.add(add,gridBagConstraints);
        
        gridBagConstraints.gridy=2;
        panel.add(replace,gridBagConstraints);
        
        gridBagConstraints.gridy=3;
        panel.add(delete,gridBagConstraints);
        
        gridBagConstraints.gridx=2;
        gridBagConstraints.gridy=3;
        gridBagConstraints.gridwidth=1;
        gridBagConstraints.insets=new Insets(5,0,0,5);
        gridBagConstraints.anchor=GridBagConstraints.NORTHEAST;
        panel.add(update,gridBagConstraints);

        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=4;
        gridBagConstraints.gridwidth=3;
        gridBagConstraints.weightx=100.0;
        // The progress panel row takes all spare space in both directions; weighty is cleared
        // again for the button row after it.
        gridBagConstraints.weighty=100.0;
        gridBagConstraints.fill=GridBagConstraints.BOTH;
        panel.add(progress,gridBagConstraints);

        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=5;
        gridBagConstraints.gridwidth=3;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.fill=GridBagConstraints.NONE;
        gridBagConstraints.weighty=0.0;
        panel.add(buttonPanel,gridBagConstraints);
        
        add(panel,BorderLayout.CENTER);
    }
    public void actionPerformed(ActionEvent e)
    {
        // Every listener registered here is on a JButton, so the cast holds; the branches compare
        // identity against each button.
        JButton button=(JButton)e.getSource();
        if(button==browse)
        {
            JFileChooser chooser=new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setCurrentDirectory(new File("c:/Restoreback/Backup"));
            chooser.setFileFilter(new ZipFilter());
            chooser.setDialogTitle("Select a zip archive to update:");
            // The field is filled only on approval; dismissing the dialog leaves any typed name in
            // place.
            if(chooser.showOpenDialog(this)==JFileChooser.APPROVE_OPTION)
            {
                archiveToUpdate=chooser.getSelectedFile();
                nameField.setText(archiveToUpdate.getPath());
            }
        }

        else if(button==update)
        {
            updateAdd=add.isSelected();
            updateModified=replace.isSelected();
            updateDelete=delete.isSelected();
            // At least one option must be chosen, otherwise the worker would have nothing it is
            // allowed to change.
            if(!updateAdd&&!updateModified&&!updateDelete)  //NO UpdATING
            {
                Message.noUpdateOptionsSelected(this);
                return;
            }
            // The typed text decides which archive is used: archiveToUpdate is rebuilt from it
            // below, even after a browse.
            String name=nameField.getText().trim();
            if(name.equals(""))
            {
                Message.noArchiveChoosen(this);
                return;
            }
            else if(!(name.endsWith(".zip")||name.endsWith(".Zip")||name.endsWith(".ZIP")))     //NOT a zip file
            {
                // Only the casings .zip, .Zip and .ZIP pass; a name ending in .zIp is rejected
                // here.
                Message.notAZipFile(this);
                nameField.setText("");
                return;
            }
            else    //user has selected an archive for updateing
            {
                archiveToUpdate=new File(name);
                // The archive passes only if its first entry is named rsbac...stg, the entry
                // UpdateThread reads the path list from.
                boolean valid=false;
                try
                {
                    ZipInputStream in=new ZipInputStream(new FileInputStream(archiveToUpdate));
                    ZipEntry e1;
                    // The loop body breaks on its first pass whatever the name, so only the first
                    // entry is examined, and an archive with no entries leaves valid false.
                    while((e1=in.getNextEntry())!=null)
                    {
                        String fileName=e1.getName();
                        if(fileName.startsWith("rsbac")&&fileName.endsWith(".stg"))
                        {
                            valid=true;
                            in.closeEntry();
                            break;
                        }
                        in.closeEntry();
                        break;
                    }
                    in.close();
                    if(!valid)  //not valid zip file
                    {
                        Message.invalidZipArchive(this);
                        nameField.setText("");
                        return;
                    }
                }
                catch(IOException ex)
                {
                    // A path that does not exist or a file that cannot be read as a zip lands
                    // here.
                    Message.errorReadingZipArchive(this);
                    nameField.setText("");       //prompt user
                    return;
                }
                //user has selected an archive to update
                back.setEnabled(false);
                // Back, Exit and Update stay disabled and Cancel live until set restores them at
                // the end of the run.
                cancel.setEnabled(true);
                exit.setEnabled(false);
                update.setEnabled(false);
                progress.setEnabled(true);
                
                // A fresh Timer is made for each run, firing every 5 ms with the progress panel as
                // its listener; getTimer returns it, and nothing in this class stops it.
                updater=new Timer(5,progress);
                updater.start();
                
                // The worker runs off the event thread so the window keeps repainting; it reports
                // back only through this panel's fields and Message dialogs.
                new UpdateThread(this).start();
            }
        }
        
        else if(button==back)
            RestoreBack.showFirstPanel();
        
        else if(button==cancel)
        {
            // cancelled is raised only after the user confirms; the worker notices it once the
            // entry or file it is copying has been written.
            if(Message.cancelTask(this,Message.UPDATE))
                cancelled=true;
        }
        else if(button==exit)
            System.exit(0);
    }

    public String getLine1()
    {
    	return line1;
    }

    public String getLine2()
    {
        return line2;
    }

    public String getLine3()
    {
    	return line3;
    }
    
    public int getProgressValue()
    {
    	// Truncates toward zero, so 99.9 reports 99.
    	return (int)currentValue;
    }
    
    public String getTimeElapsed()
    {
    	return timeElapsedString;
    }

    public String getTimeRemaining()
    {
    	return timeRemainingString;
    }
    
    public boolean notRequired()
    {
    	return notRequired;
    }
    
    public boolean cancelled()
    {
    	return cancelled;
    }
    
    /**
     * Reports the updated flag, which update sets only after every stream is closed; the rename
     * over the original happens afterwards in run.
     */
    public boolean finished()
    {
    	return updated;
    }
    
    /**
     * The Timer created by the latest Update press, or null before the first one.
     */
    public Timer getTimer()
    {
    	return updater;
    }
    /**
     * Applies the end-of-run state to the controls and first status line. notRequired is checked
     * before cancelled, and both before finished; when none is set, as mid-run, nothing changes. A
     * completed run relabels Back as Done, and the other outcomes restore the Back label.
     */
    public void set()
    {
    	if(notRequired()||cancelled())
    	{
    		if(notRequired())
    			line1="No changes made to the original location. Updating not required.";
    		else
    			line1="Updating cancelled! No changes made to the archive.";
    		back.setEnabled(true);
    		back.setText(" Back ");	
   	        cancel.setEnabled(false);
	        exit.setEnabled(true);
	        update.setEnabled(true);	
    	}
    	else if(finished())
    	{
    		line1="The archive was succesfully updated.";
    		back.setEnabled(true);
    		back.setText(" Done ");	
   	        cancel.setEnabled(false);
	        exit.setEnabled(true);
	        update.setEnabled(true);
    	}
    }
    /**
     * Starts each run from zeroed counters and fresh lists; UpdateThread calls it first, and the
     * lists stay null until it has run once. The status lines are not cleared here.
     */
    public void reset()
    {
    	totalFiles=0;
        filesAdded=0;
        filesModified=0;
        filesDeleted=0;
        currentValue=0.0;
        timeElapsedString="00:00:00";
    	timeRemainingString="00:00:00";
    	temp=null;
    	cancelled=false;
    	updated=false;
        notRequired=false;
        
        list=new ArrayList();
        deleteList=new ArrayList();
        addList=new ArrayList();
    }
    /**
     * Worker for one update run. run compares the archive's stored path list with the disk and
     * fills the panel's lists; update then rewrites the archive into temp.zip, and run swaps the
     * result in.
     */
    public static class UpdateThread extends Thread
    {
    	private final UpdatePanel updatePanel;
    	public UpdateThread(UpdatePanel updatePanel)
        {
            this.updatePanel=updatePanel;
        }
        public void run()
        {
            updatePanel.reset();
            File file=updatePanel.archiveToUpdate;
            try
            {
            	// These lines show while the disk is being scanned, which can take long for large
            	// directory trees.
            	updatePanel.line1="Collecting informations for updating the archive";
            	updatePanel.line2="This may take a while.";
                updatePanel.line3="Please wait . . . ";

            	
                ZipFile zipFile=new ZipFile(file);
                // The archive's own modification time is the cutoff: any archived file on disk
                // written after it counts as modified.
                long lastModified=file.lastModified();
                // One enumeration serves both reads below: its first element is the path list, and
                // the loop further down picks up at the second entry.
                Enumeration enumeration=zipFile.entries();
                String path;
                ZipEntry e1;

                DefaultListModel listModel=null;
                
                if(enumeration.hasMoreElements())       //to get the path list stored in the file
                {
                    e1=(ZipEntry)enumeration.nextElement();
                    String fileName=e1.getName();
                    if(fileName.startsWith("rsbac")&&fileName.endsWith(".stg"))
                    {
                        // resolveClass limits deserialization to the classes isPathListClass
                        // accepts; any other class in the stream raises InvalidClassException,
                        // which ends the run through the catch below.
                        ObjectInputStream objectInputStream=new ObjectInputStream(zipFile.getInputStream(e1))
                        {
                            protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                            {
                                if(!isPathListClass(desc.getName()))
                                    throw new InvalidClassException(desc.getName(),"Unexpected class in path list");
                                return super.resolveClass(desc);
                            }
                        };
                        listModel=(DefaultListModel)objectInputStream.readObject();
                        objectInputStream.close();
                    }
                    else
                        Message.invalidZipArchive(updatePanel);
                }
                
                // Fills list with every file currently on disk under each stored path.
                getEntriesFor(listModel);
                //below elements of the enumeration corresponds to the files stored just after the path
                updatePanel.totalFiles=updatePanel.list.size();

                while(enumeration.hasMoreElements())
                {
                    // Entry names take the form "DriveC\dir\f.txt", rebuilt as "C:\dir\f.txt", or
                    // "Drive/dir/f.txt", rebuilt as "/dir/f.txt".
                    path=enumeration.nextElement().toString();
                    String archivePath=Utility.getFilePath(path);
                    File currentFile=new File(archivePath);
                    long currentLastModified=currentFile.lastModified();
                    // File.equals compares pathnames, so the rebuilt path must match the form
                    // getFiles produced from the stored directory for the entry to count as still
                    // present.
                    if(updatePanel.list.contains(currentFile))      //check modification
                    {
                    	if(currentLastModified>lastModified)  //file is modified
                        {
                    		updatePanel.filesModified++;
                            if(updatePanel.updateModified)
                            {
                            	// A replaced file is dropped from the old entries by name and
                            	// appended anew from disk, so its entry moves to the end of the
                            	// rewritten archive.
                            	updatePanel.addList.add(currentFile);
                            	updatePanel.deleteList.add(path);  //delete
                            	updatePanel.list.remove(currentFile);
                            }
                        }
                    	// Taking the file out of list keeps it from being counted as new below.
                    	updatePanel.list.remove(currentFile);
                    }
                    else    //file is deleted
                    {
                    	// The count rises even when deleting is off, so the report still tells how
                    	// many archived files are gone.
                    	updatePanel.filesDeleted++;
                        if(updatePanel.updateDelete)
                        	updatePanel.deleteList.add(path);
                    }
                }

                // Only files on disk never matched to an entry remain here. Example: list holds a,
                // b, c; the archive has a, b, d; b is newer than the archive. Then b is modified,
                // d deleted, and c is the one new file.
                updatePanel.filesAdded=updatePanel.list.size();
                if(updatePanel.updateAdd)
                {
                	ListIterator iterator=updatePanel.list.listIterator();
                    while(iterator.hasNext())
                    	updatePanel.addList.add(iterator.next());
                }
                //updated the lists
                //the values of count correspond to post-updateing values
                if(updatePanel.updateAdd)
                    updatePanel.line1=updatePanel.filesAdded+" files were newly created. They will be added to the archive.";
                else
                    updatePanel.line1=updatePanel.filesAdded+" files were newly created. No changes will be made to the archive.";
                if(updatePanel.updateModified)
                    updatePanel.line2=updatePanel.filesModified+" files were modified. They will be replaced in the archive.";
                else
                    updatePanel.line2=updatePanel.filesModified+" files were modified. No changes will be made to the archive.";
                if(updatePanel.updateDelete)
                    updatePanel.line3=updatePanel.filesDeleted+" files were deleted. They will be deleted from the archive.";
                else
                    updatePanel.line3=updatePanel.filesDeleted+" files were deleted. No changes will be made to the archive.";
                // Closed before update reopens the archive through its own streams.
                zipFile.close();
                update(file);
                // A cancelled update has already removed temp.zip, leaving the original archive as
                // it was.
                if(updatePanel.cancelled)
                	return;
                if(updatePanel.updated)
                {
                	// The original is deleted before the rename because how File.renameTo behaves
                	// when the target exists depends on the platform.
                	file.delete();
                    updatePanel.temp.renameTo(file);
                    return;
                }
            }
            catch (Exception e) //error in updateing the archive
            {
            	Message.errorEncountered(updatePanel,e);
            	// The original is untouched; the run ends as cancelled and its temp file goes.
            	if(updatePanel.temp!=null)
            		updatePanel.temp.delete();
            	updatePanel.cancelled=true;
            }
        }
        
        /**
         * Rewrites the archive into temp.zip: it streams every existing entry across except those
         * named in deleteList, then appends each file in addList. Progress and the elapsed and
         * remaining times are refreshed after each entry, and the cancel flag is checked after
         * each copied entry and each added file.
         */
        public void update(File zipFile) throws Exception
        {
            long startTime=System.currentTimeMillis();
            int copied=0;
            // With both lists empty there is nothing to write, so no temp file is made and run
            // finds neither flag that would trigger a rename.
            if(updatePanel.addList.size()+updatePanel.deleteList.size()==0)
            {
                updatePanel.notRequired=true;
                Message.noUpdateRequired(updatePanel);
                return;
            }
            // Example: 40 files on disk, 3 to add and 2 to delete give 45 as the denominator for
            // currentValue.
            updatePanel.totalFiles+=updatePanel.addList.size()+updatePanel.deleteList.size();
            int processedFiles=0;
            
            ZipFile zFile=new ZipFile(zipFile);
            ZipEntry e1;

            FileInputStream fileInputStream=new FileInputStream(zipFile);
            ZipInputStream zipInputStream=new ZipInputStream(fileInputStream);
            // Reads through the buffer still stop at each entry's end, because ZipInputStream
            // returns -1 there until getNextEntry moves on.
            BufferedInputStream bufferedInputStream=new BufferedInputStream(zipInputStream);
            // Written beside the archive, so the rename over it stays on one file system; it
            // replaces the original only after a complete, uncancelled run.
            updatePanel.temp=new File(zipFile.getParentFile(),"temp.zip");
            ExpressStream expressStream=new ExpressStream(new FileOutputStream(updatePanel.temp));
            ZipOutputStream zipOutputStream=new ZipOutputStream(expressStream);
            // One 4096-byte buffer is shared by both copy loops.
            byte data[]=new byte[4096];
            while((e1=zipInputStream.getNextEntry())!=null)
            {
                // deleteList holds entry names, and ZipEntry.toString returns the name, so
                // matching is by exact entry name.
                if(updatePanel.deleteList.contains(e1.toString()))  //delete this file
                {
                    //here the file is to be deleted, so dont copy it to temp.zip file
                
                    processedFiles++;
                    // Skipped entries still count as processed so the bar advances; 9 of 45 gives
                    // 20.
                    updatePanel.currentValue=(double)processedFiles/updatePanel.totalFiles*100;
                    Thread.sleep(5);
                    continue;
                }
                else        //part of new archive
                    zipOutputStream.putNextEntry(e1);
                
                int count;
                // Copies the current entry's data; the path-list entry is never in deleteList, so
                // it passes through here and stays first in the new archive.
                while((count=bufferedInputStream.read(data,0,data.length))!=-1)
                {
                    zipOutputStream.write(data,0,count);
                }
                zipOutputStream.closeEntry();
                // The streams are closed and temp.zip removed, so a cancelled run leaves the
                // original archive unchanged.
                if(updatePanel.cancelled)
                {
                    zipInputStream.close();
                    fileInputStream.close();
                    zipOutputStream.close();
                    expressStream.close();
                    zFile.close();
                    updatePanel.temp.delete();  //delete unwanted files
                    return;
                }
                processedFiles++;
                updatePanel.currentValue=processedFiles*100.0/updatePanel.totalFiles;
                                
                long elapsedTime=System.currentTimeMillis()-startTime;
                updatePanel.timeElapsedString=Utility.getTimeString(elapsedTime);
                
                // Remaining time scales elapsed time by the work left: at 25% after 4000 ms, 4000
                // * 75 / 25 = 12000 ms. currentValue is above zero here because processedFiles was
                // just incremented.
                long remainingTime=(long)(elapsedTime*((100.0-updatePanel.currentValue)/updatePanel.currentValue));
                updatePanel.timeRemainingString=Utility.getTimeString(remainingTime);

                Thread.sleep(1);
                zipInputStream.closeEntry();
            }
            bufferedInputStream.close();

            // Each new or modified file is read from disk and stored under the name getEntryName
            // builds, so C:\Docs\a.txt becomes DriveC\Docs\a.txt, the form getFilePath turns back
            // into a path on the next update.
            ListIterator iterator=updatePanel.addList.listIterator();
            File currentFile;
            String name;
            while(iterator.hasNext())     //new files to be added to the archive
            {
                currentFile=(File)iterator.next();
                bufferedInputStream=new BufferedInputStream(new FileInputStream(currentFile));
                name=currentFile.getPath();
                String fileName=Utility.getEntryName(name);
                ZipEntry entry=new ZipEntry(fileName);
                zipOutputStream.putNextEntry(entry);
                
                int count;
                while((count=bufferedInputStream.read(data,0,data.length))!=-1)
                    zipOutputStream.write(data,0,count);

                zipOutputStream.closeEntry();
                bufferedInputStream.close();
                // As in the first loop, a cancel after an added file discards temp.zip.
                if(updatePanel.cancelled)
                {
                    bufferedInputStream.close();
                    zipOutputStream.close();
                    expressStream.close();
                    zFile.close();
                    updatePanel.temp.delete();  //delete unwanted files
                    return;
                }
                processedFiles++;
                updatePanel.currentValue=processedFiles*100.0/updatePanel.totalFiles;
                long elapsedTime=System.currentTimeMillis()-startTime;
                updatePanel.timeElapsedString=Utility.getTimeString(elapsedTime);
                long remainingTime=(long)(elapsedTime*((100.0-updatePanel.currentValue)/updatePanel.currentValue));
                updatePanel.timeRemainingString=Utility.getTimeString(remainingTime);
                Thread.sleep(1);
            }
            expressStream.flush();
            bufferedInputStream.close();
            zipInputStream.close();
            fileInputStream.close();
            zipOutputStream.close();
            expressStream.close();
            zFile.close();
            bufferedInputStream=null;
            updatePanel.line1="The selected archive was successfully updated.";
            // updated is raised only here, after every stream is closed, so run renames only a
            // finished temp.zip.
            updatePanel.updated=true;
            Message.finished(updatePanel,Message.UPDATE);  //message box
        }

        /**
         * Allowed classes for the path-list stream: those that appear when a DefaultListModel of
         * File objects is serialized, including its superclass, listener list, backing Vector and
         * its array, plus File and String.
         */
        private static boolean isPathListClass(String name)
        {
            return name.equals("javax.swing.DefaultListModel")
                ||name.equals("javax.swing.AbstractListModel")
                ||name.equals("javax.swing.event.EventListenerList")
                ||name.equals("java.util.Vector")
                ||name.equals("[Ljava.lang.Object;")
                ||name.equals("java.io.File")
                ||name.equals("java.lang.String");
        }

        /**
         * Expands each stored path into its current files on disk, appending them to the panel's
         * list. The model is expected to hold File objects; a null model throws
         * NullPointerException, which run's catch reports as an error.
         */
        public void getEntriesFor(DefaultListModel model)
        {
            int size=model.size();
            for(int i=0;i<size;i++)
            {
                // A stored path gone from the disk adds nothing, so its entries count as deleted.
                if(((File)model.elementAt(i)).exists())
                    Utility.getFiles((File)model.elementAt(i),updatePanel.list);
            }
        }
    }
}
