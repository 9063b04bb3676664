/*
 * Shows an exception's stack trace in a scrolling window. The trace is first written to a new log
 * file in the working directory, then read back line by line into the text area below a short
 * header. The isLogNew flag picks the bottom row: a new log gets Close and Save, while an old one
 * shows only Close and its file is deleted once it has been read. Save writes the whole text area
 * to a chosen file. Close ends the JVM, but the window's own close box only disposes the frame.
 */
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class ErrorLogFrame extends JFrame implements ActionListener
{
   /**
    * Holds the header and the trace; Save writes out whatever this area contains, so the header is
    * saved too.
    */
   private JTextArea textArea;
   private JScrollPane pane;
   private JButton close;
   private JButton save;
   /**
    * Set once in the constructor and later offered as the default choice in the save dialog.
    */
   private File logFile;

   public ErrorLogFrame ( Exception e , boolean isLogNew )
   {
      // Create GUI
      setSize ( 600 , 400 );
      setTitle ( "Error log" );
      Container contentPane = getContentPane ( );
      contentPane.setLayout ( new GridBagLayout ( ) );
      GridBagConstraints constraints = new GridBagConstraints ( );
      textArea = new JTextArea ( );
      textArea.setLineWrap ( true );

      // Explanatory text
      Date date = new Date ( );
      String str = "Error log created on " + date.toString ( ) + "\n";
      str += "Please report this error at errors@restoreback.example.\n";
      str += "Also send along this file and a brief summary of events " +
         "in which this error was generated.\n";
      textArea.setText ( str );

      long currentTime = System.currentTimeMillis ( );
      // The name comes from the clock in milliseconds, so a time of 123456 gives "Error123456.log"
      // in the current directory.
      String fileName = "Error" + currentTime + ".log";

      logFile = new File ( "." , fileName );

      // Save exception message in log file
      {
         try
         {
            // The writer is closed before the reader opens the same file, so the whole trace is on
            // disk before it is read back.
            PrintWriter p = new PrintWriter ( new FileWriter ( logFile ) ,
               true );
            e.printStackTrace ( p );
            p.close ( );

            // The header already ends in a newline and each line is appended with a leading one,
            // so a blank line separates the header from the first trace line.
            BufferedReader reader = new BufferedReader ( new FileReader ( logFile ) ); String s = null;
            // Show the file in textArea
            while ( ( s = reader.readLine ( ) ) != null ) {
               textArea.append ( "\n" + s );
            }
            reader.close ( );
         }
         catch ( IOException ioe )
         {
            // If writing or reading the log fails, the frame is disposed and the JVM exits with
            // status 0 before any buttons are built.
            Message.errorLogFailed ( this );
            dispose ( );
            System.exit ( 0 );
         }
      }

      pane = new JScrollPane ( textArea ,
         ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS ,
         ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
      close = new JButton ( "Close" );
      save = new JButton ( " Save" );
      close.addActionListener ( this );
      save.addActionListener ( this );

      addWindowListener ( new WindowAdapter ( )
      {
         public void windowClosing ( WindowEvent evt )
         {
            dispose ( );
         }
      } );

      // Place above components on the Container
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 2;
      constraints.weightx = 100.0;
      constraints.weighty = 100.0;
      constraints.fill = GridBagConstraints.BOTH;
      contentPane.add ( pane , constraints );
      // After the pane, the buttons take one column and no fill, sit to the east, and have weighty
      // 0, so all extra height goes to the text pane.
      constraints.gridwidth = 1;
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor = GridBagConstraints.EAST;
      constraints.insets = new Insets ( 5 , 5 , 5 , 5 );
      constraints.weighty = 0.0;

      if ( isLogNew )
      {
         // Close keeps weightx 100 in column 0, so that column takes the spare width and Close
         // sits at its right edge, next to Save in column 1.
         constraints.gridy = 1;
         contentPane.add ( close , constraints );
         constraints.weightx = 0.0;
         constraints.gridx = 1;
         contentPane.add ( save , constraints );
      }
      else
      {
         constraints.gridy = 1;
         constraints.gridx = 1;
         contentPane.add ( close , constraints );
         // The file is deleted only after its lines have been copied into the text area, so the
         // window still shows the trace.
         logFile.delete ( );
      }
   }

   public void actionPerformed ( ActionEvent evt )
   {
      // Only close and save register this listener, so the source is always one of them.
      JButton selected = ( JButton ) evt.getSource ( );

      if ( selected == save )
      {
         JFileChooser chooser = new JFileChooser ( );
         chooser.setSelectedFile ( logFile );

         if ( chooser.showSaveDialog ( this ) ==
            JFileChooser.APPROVE_OPTION )
         {
            File selectedFile = chooser.getSelectedFile ( );
            try
            {
               PrintWriter p = new PrintWriter ( new FileWriter ( selectedFile ) ,
                  true );
               // This writes the text area with its header, not a copy of the raw log file.
               p.print ( textArea.getText ( ) );
               p.close ( );
            }
            catch ( IOException ioe )
            {
               Message.errorLogFailed ( this );
            }
         }
      }
      else
      {
         // Any button other than Save is Close, which ends the whole JVM rather than just this
         // frame.
         System.exit ( 0 );
      }
   }

   public static void showError ( Exception exception , boolean isLogNew )
   {
      new ErrorLogFrame ( exception , isLogNew ).show ( );
   }
}
