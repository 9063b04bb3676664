/*
 * Drives the program's error report. Message.errorEncountered is called on the event thread with
 * an IOException, its Error! dialog is answered, and the log window that follows is checked. A log
 * file named Error…log is written to the working directory. On OK that file stays and the window
 * can save its text elsewhere through a file chooser; on Cancel the file is deleted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ErrorLogFrameTest extends Gui
{
   /**
    * Matches the log files the report leaves in the working directory, by the prefix Error and the
    * suffix .log.
    */
   private static final FilenameFilter LOGS = new FilenameFilter ( )
   {
      public boolean accept ( File dir , String name ) { return name.startsWith ( "Error" ) && name.endsWith ( ".log" ); }
   };

   /** Reports the error as the program does, answers its dialog, and waits for the log window. */
   private JTextArea report ( String reply ) throws Exception
   {
      FutureTask answered = answer ( reply );
      // invokeLater lets this thread go on to wait for the dialog and the log window while the
      // event thread handles the report.
      SwingUtilities.invokeLater ( new Runnable ( )
      {
         public void run ( ) { Message.errorEncountered ( null , new IOException ( "disk went away" ) ); }
      } );
      assertEquals ( "Error!" , answered.get ( ) );
      // The log window shows only after the dialog closes, so its text area is polled for.
      waitFor ( new Callable ( )
      {
         public Object call ( ) { return !all ( JTextArea.class ).isEmpty ( ); }
      } );
      JTextArea log = ( JTextArea ) find ( JTextArea.class );
      assertTrue ( log.getText ( ).contains ( "java.io.IOException: disk went away" ) );
      return log;
   }

   @Test
   public void okShowsTheLogAndSaveWritesItToTheChosenFile ( ) throws Exception
   {
      report ( "OK" );
      File[  ] logs = new File ( "." ).listFiles ( LOGS );
      assertEquals ( 1 , logs.length );
      assertTrue ( new String ( Files.readAllBytes ( logs[ 0 ].toPath ( ) ) ).contains ( "disk went away" ) );

      final File chosen = new File ( "saved.log" ).getAbsoluteFile ( );
      // Save opens a modal chooser, so it is clicked with invokeLater, and the chooser is then
      // reached from this thread.
      SwingUtilities.invokeLater ( new Runnable ( ) { public void run ( ) { button ( "Save" ).doClick ( ); } } );
      JDialog dialog = dialog ( );
      final JFileChooser chooser = ( JFileChooser ) all ( JFileChooser.class ).get ( 0 );
      edt ( new Runnable ( )
      {
         public void run ( )
         {
            chooser.setSelectedFile ( chosen );
            chooser.approveSelection ( );
         }
      } );
      // The file is written after the chooser closes, so its length is polled.
      waitFor ( new Callable ( ) { public Object call ( ) { return chosen.length ( ) > 0; } } );
      assertTrue ( new String ( Files.readAllBytes ( chosen.toPath ( ) ) ).contains ( "java.io.IOException: disk went away" ) );
      assertTrue ( !dialog.isShowing ( ) );
   }

   @Test
   public void cancelShowsTheLogAndDeletesItsFile ( ) throws Exception
   {
      report ( "Cancel" );
      // Cancel still shows the log window but removes its file.
      assertEquals ( 0 , new File ( "." ).listFiles ( LOGS ).length );
   }
}
