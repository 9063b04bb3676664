/*
 * Shows modal JOptionPane dialogs for a backup and restore program, one static method per
 * situation, each parented to the given container. A method builds its text, title and icon in the
 * shared static fields and then passes them to JOptionPane. Notice methods return once the user
 * dismisses the dialog. Confirmation methods turn the pressed button into a boolean or a
 * JOptionPane code. The BACKUP, UPDATE and RESTORE codes choose the wording in cancelTask and
 * finished.
 */
import java.awt.Container;

import javax.swing.JOptionPane;

public class Message
{
  /**
   * Text of the dialog being built; each method assigns it just before showing its dialog, and the
   * \n characters split it into separate lines in the dialog.
   */
  private static String message;
  /**
   * JOptionPane message type constant, such as INFORMATION_MESSAGE, WARNING_MESSAGE or
   * ERROR_MESSAGE, which selects the dialog icon.
   */
  private static int     mesType;
  /**
   * Button set for confirm dialogs, either YES_NO_OPTION or OK_CANCEL_OPTION.
   */
  private static int     optionType;
  /**
   * Raw result of the most recent confirm dialog: the constant for the pressed button, or
   * JOptionPane.CLOSED_OPTION (-1) if the window was closed instead.
   */
  private static int     selection;
  /**
   * Caption for the dialog's title bar, assigned together with the message.
   */
  private static String title;

  /**
   * Task codes for cancelTask and finished.
   */
  public final static int BACKUP  = 1;
  public final static int UPDATE  = 2;
  public final static int RESTORE = 3;
  
  /**
   * Asks whether to create a new backup script when none is found. The dialog offers OK and
   * Cancel. JOptionPane.OK_OPTION and YES_OPTION are both 0, so pressing OK passes the test below
   * and returns YES_OPTION. Cancel (2) or closing the window (-1) returns NO_OPTION. A null
   * container makes JOptionPane use its default frame.
   */
  public static int showMessage(Container cont)
  {
    // The leading spaces pad the shorter first line so it sits further right than the second line.
    message  = "    No scripts for backup found.\n";
    message  = message + "Create a new backup script to proceed ?  ";
    title    = "Scripts not found!";
    
    mesType    = JOptionPane.INFORMATION_MESSAGE;
    optionType = JOptionPane.OK_CANCEL_OPTION;
    
    selection = JOptionPane.showConfirmDialog(cont,
                                              message,
                                              title,
                                              optionType,
                                              mesType);
    // Reduces the three possible results to two codes, so callers only need to test for
    // YES_OPTION.
    if (selection == JOptionPane.YES_OPTION)
      return JOptionPane.YES_OPTION;
    
    return JOptionPane.NO_OPTION;
  } //Method ends
  
  /**
   * Notice that no archive was chosen. It blocks until dismissed and reports nothing back.
   */
  public static void noArchiveChoosen(Container cont)
  {
    message  = " No archive choosen for processing.\n";
    message  = message + "Choose a valid archive to continue.\n";
    title = "No archive choosen !";
    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  JOptionPane.INFORMATION_MESSAGE);
  } //Method ends
  
  /**
   * Notice shown for a file that is not a zip archive. It uses the information icon and returns
   * nothing.
   */
  public static void notAZipFile(Container cont)
  {
    message = "     This is not a zip archive.      \n";
    message = message + "Please choose a valid zip archive.";
    title   = "Invalid choice !";
    
    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  JOptionPane.INFORMATION_MESSAGE);   
  } //Method ends.
  
  /**
   * Notice for a zip archive that the program refuses to process because the program did not
   * create it.
   */
  public static void invalidZipArchive(Container cont)
  {
    message = "This zip archive was not created using this\n";
    message = message + "  program and hence cannot be processed.  \n ";
    message = message + "Choose an archive created with this program\n";
    title = "Invalid zip archive !";
    
    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  JOptionPane.INFORMATION_MESSAGE);
  } //Method ends
  
  /**
   * Notice that a zip archive could not be read. Only the text and title differ from the
   * neighbouring notices.
   */
  public static void errorReadingZipArchive(Container cont)
  {
    message = "Cannot read this zip archive\n";
    message = message + "Choose another to continue\n";
    title   = "Error reading zip archive !";
    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  JOptionPane.INFORMATION_MESSAGE);
  } //Method ends()
  
  /**
   * A code of 0 selects the no-script-selected notice. Any other value, negative ones included,
   * selects the corrupt-scripts notice. Only the wording changes between the two cases.
   */
  public static void showWarningMessage(Container cont,int code)
  {
    if (code == 0)
    {
      title = "No script selected!";
      message = "You have not selected any script.\n";
      message = message + "Select a backup script to proceed";
    }
    else
    {
      title   = "Corrupt scripts!";
      message = "Some of the  backup scripts  have been\n";
      message = message + "found to be corrupted. These scripts will\n";
      message = message + "                 be deleted.                       \n";
    }
    
    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  JOptionPane.INFORMATION_MESSAGE);
  }
  
  /**
   * Inserts type into the text unchanged. For example, type "archive" gives "Cannot read the
   * archive !"; a null type prints as "null".
   */
  public static void readError(Container cont,String type)
  {
    message = "Cannot read the " + type + " !";
    title = "Error!";
    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  JOptionPane.INFORMATION_MESSAGE);
    
  }
  
  /**
   * Shows a fixed fatal-error text with the information icon. The method does not stop the
   * program; the text only asks the user to restart.
   */
  public static void deleteEntriesError(Container cont)
  {
    message = "Fatal Error.Restart program to continue";
    title = "Error";
    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  JOptionPane.INFORMATION_MESSAGE);
  }
  
  /**
   * Uses the error icon, unlike most dialogs here, and returns after the dialog is dismissed
   * without ending the program.
   */
  public static void fatalError(Container cont)
  {
    message = "Fatal Error.Couldn't write to disk.\n";
    message = message + "   Please restart the program      ";
    title   = "Error!";
    mesType = JOptionPane.ERROR_MESSAGE;
    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  mesType);
  }
  
  /**
   * Asks the user to enter a name for the backup script. This is a notice only; no input is read
   * here.
   */
  public static void noNameForScript(Container cont)
  {
    message = "Please enter a name for this backup script";
    title   = "Provide script name";
    mesType = JOptionPane.INFORMATION_MESSAGE;
    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  mesType);
  }
  
  /**
   * Asks whether to replace an existing script that has the same name. Returns true only for Yes.
   * No (1) and closing the dialog (-1) both return false, so dismissing the dialog counts as
   * refusing.
   */
  public static boolean overWrite(Container cont)
  {
    message = "A script with the same name\n";
    message = message + "   already exists. Overwrite ?    ";
    title   = "Script already Exists.";
    mesType = JOptionPane.INFORMATION_MESSAGE;
    optionType = JOptionPane.YES_NO_OPTION;
    
    selection = JOptionPane.showConfirmDialog(cont,
                                              message,
                                              title,
                                              optionType);
    if (selection == JOptionPane.YES_OPTION)
      return true;
    
    return false;
  } //Method ends.
  
  /**
   * Tells the user to rename the script. Nothing is renamed here.
   */
  public static void renameScript(Container cont)
  {
    message = "Rename your script to continue";
    title   = "Rename script";
    mesType = JOptionPane.INFORMATION_MESSAGE;
    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  mesType);
    
  } //Method ends
  
  /**
   * Warns, with the warning icon, that the script's list of files and folders is empty.
   */
  public static void emptyList(Container cont)
  {
    message = "The files and folder list for this backup\n";
    message = message + "script is empty. Please add the files and\n";
    message = message + "folders you wish to back up to the script\n";
    title   = "Nothing to backup !";
    mesType = JOptionPane.WARNING_MESSAGE;
    
    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  mesType);
  } //Method ends
  
  /**
   * Notice that no archive name was given.
   */
  public static void noNameForZipFile(Container cont)
  {
    message = "Please provide a name for acrhive";
    title   = "Archive name not provided !";
    mesType = JOptionPane.INFORMATION_MESSAGE;
    
    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  mesType);
  } //Method ends
  
  /**
   * Notice that no location was chosen for the archive being created.
   */
  public static void noLocationForZipFile(Container cont)
  {
    message = "Specify a location for archive";
    title   = "location not choosen!";
    mesType = JOptionPane.INFORMATION_MESSAGE;
    
    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  mesType);
  } //Method ends
  
  /**
   * Confirms overwriting an existing archive, showing the prompt with a warning title. Returns
   * true only when Yes is pressed; No or closing the window returns false.
   */
  public static boolean overWriteZipFile(Container cont)
  {
    message = "An archive with this name already exists!\n";
    message = message + "                Overwrite ?                           ";
    title = "Warning";  
    mesType = JOptionPane.WARNING_MESSAGE;
    optionType = JOptionPane.YES_NO_OPTION;
    
    selection = JOptionPane.showConfirmDialog(cont,
                                              message,
                                              title,
                                              optionType); 
    if (selection == JOptionPane.YES_OPTION)
      return true;
    
    return false;
  } //Method ends
  
  /**
   * Asks before a running task is cancelled. The task code chooses the wording; for example,
   * UPDATE (2) gives "Cancel updating the archive ?". Returns true only when Yes is pressed.
   */
  public static boolean cancelTask(Container cont, int task)
  {
    mesType = JOptionPane.WARNING_MESSAGE;
    title   = "Cancel the ongoing task!";       
    optionType = JOptionPane.YES_NO_OPTION;
    
    switch (task)
    {
     case BACKUP: message = "Cancel creating the archive ?";
             break;
     case UPDATE: message = "Cancel updating the archive ?";
             break;
     case RESTORE: message = "Cancel restoring the archive ?";
    }
    
    selection = JOptionPane.showConfirmDialog(cont,
                                              message,
                                              title,
                                              optionType);
    if (selection == JOptionPane.YES_OPTION)
      return true;
    
    return false;  
  } //Method ends
  
  /**
   * Reports that a task ended successfully, with wording chosen by the task code. For example,
   * RESTORE (3) shows "Selected archive was restored successfully".
   */
  public static void finished(Container cont,int task)
  {
     switch (task)
     {
       case  BACKUP : message = "Selected files and folders backed up succesfully.";
                 break;
       case  UPDATE : message = "Selected archive was updated successfully";
                 break;
       case  RESTORE : message = "Selected archive was restored successfully";
                  
     }
       title   = "Finsihed" ;    
       mesType = JOptionPane.INFORMATION_MESSAGE;
       
       JOptionPane.showMessageDialog(cont,
                                     message,
                                     title,
                                     mesType);
  } //Method ends
  
  /**
   * Returns true when the user agrees to skip a file that cannot be accessed. No or closing the
   * window returns false. The name is concatenated verbatim, so a null name shows as "null".
   */
  public static boolean  fileNotFound(Container cont,String fileName)
  {
    message = "Cannot access the file " + fileName + "\n";
    message = message + "         Skip this file to continue ?                ";
    optionType = JOptionPane.YES_NO_OPTION;
    mesType = JOptionPane.WARNING_MESSAGE;
    title = "Cannot access file!";
    
    selection = JOptionPane.showConfirmDialog(cont,
                                              message,
                                              title,
                                              optionType);
    if (selection == JOptionPane.YES_OPTION)
      return true;
    
    return false;
  } //Method ends
  
  /**
   * Notice that the original location has not changed, so no update is needed.
   */
  public static void noUpdateRequired(Container cont)
  {
    message = "No changes in the original location.\n";
    message = message + "        No update required now.         ";
    title   = "Update not required!";
    mesType = JOptionPane.INFORMATION_MESSAGE;
    
    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  mesType);
                                  
  } //Method ends
  
  /**
   * Notice asking the user to pick update options before updating.
   */
  public static void noUpdateOptionsSelected(Container cont)
  {
    message = "Please  select  how do you want archive to\n";
    message = message + "be updated by selecting the update options.";
    title   = "No update options selected";
    mesType = JOptionPane.INFORMATION_MESSAGE;
    
    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  mesType);
                                  
  }
  
  /**
   * Notice that no files were selected for restoring.
   */
  public static void noFilesSelected(Container cont)
  {
    message = " No Files selected for restoring.\n";
    message = message + "Select files to be restore to continue.\n";
    title   = "No files selected !";

    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  JOptionPane.INFORMATION_MESSAGE);

  } //Method ends

  /**
   * Explains that drives will appear as folders of the same name inside the destination folder.
   * Returns true only on Yes, letting the caller go ahead with the restore.
   */
  public static boolean restoreAtNewLocation(Container cont)
  {
     message = "This options lets you restore the archive at another Destination\n";
     message = message + "But since the drive structure of your disk cannot be mapped to \n" ;
     message = message + "a folder, the drives will be represented by folders of same name\n" ;
     message = message + "in the destination folder. Click on \"Yes\" to continue, \"No\" to cancel" ; 

    optionType = JOptionPane.YES_NO_OPTION;
    mesType = JOptionPane.INFORMATION_MESSAGE;
    title = "Information";
     selection = JOptionPane.showConfirmDialog(cont,
                                               message,
                                               title,
                                               optionType);
     if (selection == JOptionPane.YES_OPTION)
       return true;

     return false;
  } //method Ends

  /**
   * Notice that the given location is not a valid folder.
   */
  public static void notAFolder(Container cont)
  {
    message = "This location does not specifies a valid folder.\n";
    message = message + "Please  specify to  a  valid  folder to continue.\n";
    title   = "Not a valid location";

    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  JOptionPane.INFORMATION_MESSAGE);
  } //Method Ends
  
  /**
   * Notice for an invalid file name or location, asking the user to enter them again.
   */
  public static void invalidEntry(Container cont)
  {
    message = "   Invalid file name or location specified.\n";
    message = message + "Please reenter the file name and/or location\n";
    title   = "Invalid entry!";

    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  JOptionPane.INFORMATION_MESSAGE);
  } //Method ends

  /**
   * Notice that no destination was chosen for restoring the archive.
   */
  public static void noLocationSpecified(Container cont)
  {
    message = "Specify a location for restoring archive";
    title   = "location not choosen!";
    mesType = JOptionPane.INFORMATION_MESSAGE;
    
    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  mesType);
  }

   /**
    * Notice that the named archive does not exist.
    */
   public static void noSuchArchiveExists(Container cont)
   {
    message = "No such file or archive exists!\n";
    message = message + "Please specify a valid archive";
    title   = "Archive does not exists!";
    mesType = JOptionPane.INFORMATION_MESSAGE;
    
    JOptionPane.showMessageDialog(cont,
                                  message,
                                  title,
                                  mesType);
   }
   
   /**
    * Only informs the user. The text says the application will end, but this method does not end
    * it.
    */
   public static void threadInterrupted(Container cont)
   {
     message = "The backup thread was interrupted.\n";
     message = message + "This application will be terminated.     ";
     title   = "Thread Interrupted!";
     mesType = JOptionPane.INFORMATION_MESSAGE;
     
     JOptionPane.showMessageDialog(cont,
                                   message,
                                   title,
                                   mesType);
   }
   
   /**
    * Lists three likely causes for a failed restore: lack of space, a read-only drive, or
    * partitions changed since the backup. It then suggests another destination.
    */
   public static void possibleErrors(Container cont)
   {
     message = "This archive cannot be restored to the specified destination.\n";
     message = message + "The possible reasons are: \n";
     message = message + "    1: Insufficient space on the destination drive.\n";
     message = message + "    2: The drive is a read-only drive.\n";
     message = message + "    3: The disk partitions have changed since backup\n";
     message = message + "Restart the program and try restoring to another destination.\n";
     title   = "Unable to restore!";
     mesType = JOptionPane.INFORMATION_MESSAGE;
     
     JOptionPane.showMessageDialog(cont,
                                   message,
                                   title,
                                   mesType);   
    
  } //Method ends.
   
   /**
    * Fixed success notice for a finished restore.
    */
   public static void restoreCompleted(Container cont)
   {
      message = "The archive was succesfully restored.";
      mesType = JOptionPane.INFORMATION_MESSAGE;
      title   = "Restore completed!";
      JOptionPane.showMessageDialog(cont,
                                    message,
                                    title,
                                    mesType);
   } //Method ends
   
   /**
    * Notice that the license was declined. This method does not terminate anything itself.
    */
   public static void licenseNotAccepted(Container cont)
   {
     message = "You have choosen not to accept the software license.\n";
     message = message + "             This program will therefore terminate.             ";
     title   = "License not accepted!";
     mesType = JOptionPane.INFORMATION_MESSAGE;
     JOptionPane.showMessageDialog(cont,
                                   message,
                                   title,
                                   mesType);
     
   }
   
   /**
    * Builds both the text and the title from field. For example, "Name" gives "The Name field is
    * empty. Please provide a value." under the title "Empty Name field!".
    */
   public static void emptyField(Container cont,String field)
   {
       message = "The " + field + " field is empty. Please provide a value.";
       mesType = JOptionPane.INFORMATION_MESSAGE;
       title   = "Empty " + field + " field!";
       
       JOptionPane.showMessageDialog(cont,
                                     message,
                                     title,
                                     mesType);
   }
   
   /**
    * The registered flag selects both the text and the title suffix. For example, false gives the
    * title "Registeration  failed!" with two spaces, because the suffix itself begins with a
    * space.
    */
   public static void successfulRegisteration(Container cont,boolean registered)
   {
      if (registered)
      {
       message = "   Registeration successful!     \n";
       message = message + "Thank you for using RestoreBack.";
      }
      else
      {
        message = "Registeration failed! Invalid serial number.!";
      }
      mesType = JOptionPane.INFORMATION_MESSAGE;
      title   = "Registeration " + (registered?" succesful!":" failed!");
      JOptionPane.showMessageDialog(cont,
                                    message,
                                    title,
                                    mesType);
   } //Method ends
   
   /**
    * Notice that the license file is missing. It uses the information icon and does not exit.
    */
   public static void missingLicenseText(Container cont)
   {
     message = "License file not found! This program cannot continue!\n";
     message = message + "          Contact your vendor for solution!              ";
     mesType = JOptionPane.INFORMATION_MESSAGE;
     title   = "Missing license!";
     JOptionPane.showMessageDialog(cont,
                                   message,
                                   title,
                                   mesType);
   } //Method ends
   
   /**
    * Shows an error text with OK and Cancel, then always passes e on to ErrorLogFrame.showError.
    * It passes true for OK (0) and false for Cancel or a closed window. showConfirmDialog blocks,
    * so showError runs only after the dialog closes.
    */
   public static void errorEncountered(Container cont,Exception e)
   {
	  message = "RestoreBack has encountered a error!\n";
	  message = message + "     An error log is being generated.      ";
	  mesType = JOptionPane.ERROR_MESSAGE;
	  title   = "Error!";
	  optionType = JOptionPane.OK_CANCEL_OPTION;
	  
	  int i = JOptionPane.showConfirmDialog(cont,
	  		                                     message,
	  		                                     title,
	  		                                     optionType);
	  if (i == JOptionPane.OK_OPTION)
	  	ErrorLogFrame.showError(e,true);
	  else
		ErrorLogFrame.showError(e,false);
	  
   } //Method ends
   
   /**
    * Notice that writing the error log failed.
    */
   public static void errorLogFailed(Container cont)
   {
	 message = "Failed to log errors!";
	 title   = "Error log!";
	 mesType  = JOptionPane.INFORMATION_MESSAGE;
	 JOptionPane.showMessageDialog(cont,
	 		                                message,
	 		                                title,
	 		                                mesType);   
   } //Method ends
   
   /**
    * Notice that the help files could not be shown.
    */
   public static void helpError(Container cont)
   {
     message = "Cannot display help! Help files moved or corrupt!";
     title   = "Help not available!";
     mesType = JOptionPane.INFORMATION_MESSAGE;
     
     JOptionPane.showMessageDialog(cont,
     		                             message,
     		                             title,
     		                             mesType);
   }
   
   /**
    * The text only lists the forbidden characters; this method does no checking itself.
    */
   public static void invalidScriptName(Container cont)
   {
     message = "Characters like <, >, ?, \\, *, /, |, :, ;, \", etc are not allowed in script names\n.";
     message = message + "Please rename your script.";
     title   = "Invalid Script Name!";
     mesType = JOptionPane.INFORMATION_MESSAGE;
     
     JOptionPane.showMessageDialog(cont,
                                   message,
                                   title,
                                   mesType);
     
   } //Method ends
   
   /**
    * Same character list as invalidScriptName, but the wording is about archive file names.
    */
   public static void invalidFileName(Container cont)
   {
     message = "Characters like <, >, ?, \\, *, /, |, :, ;, \", etc are not allowed in file names\n.";
     message = message + "Please rename your archive.";
     title   = "Invalid File Name!";
     mesType = JOptionPane.INFORMATION_MESSAGE;
     
     JOptionPane.showMessageDialog(cont,
                                   message,
                                   title,
                                   mesType);
   }
} //class ends.
