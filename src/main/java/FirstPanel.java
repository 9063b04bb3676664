/*
 * Builds the start screen: a large title, four image buttons in column 0, and in column 2 next to
 * each button a bold heading with two lines of description. Spacer labels in the blank rows and in
 * column 1 keep the groups apart. Three of the buttons each create a fresh panel and pass it, with
 * a name key, to the static showPanel method. The fourth opens a new help window. Because a new
 * panel is built on every click, nothing from an earlier visit carries over.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FirstPanel extends JPanel implements ActionListener
{
   private JLabel title;
   private JButton backup , restore , update , help;
   private JLabel backupL , updateL , restoreL , helpL;
   private JLabel statement , dummy;

   /**
    * Each field keeps only the most recent instance; every click replaces it with a new one.
    */
   private BackupPanel backupPanel; private RestorePanel restorePanel;
   private UpdatePanel updatePanel; private HelpFrame helpFrame;

   public FirstPanel ( )
   {
      GridBagLayout gridBag = new GridBagLayout ( );
      GridBagConstraints constraints = new GridBagConstraints ( );
      setLayout ( gridBag );
      // The 20-point font is for the four headings and the 44-point one is for the title.
      Font font = new Font ( "Times New Roman" , Font.BOLD , 20 );
      Font f = new Font ( "Times New Roman" , Font.BOLD , 44 );

      // These names have no leading slash, so each is looked up relative to FirstPanel's package
      // on the classpath.
      URL url1 = FirstPanel.class.getResource ( "Backup1.gif" );
      URL url2 = FirstPanel.class.getResource ( "Update1.gif" );
      URL url3 = FirstPanel.class.getResource ( "Restore1.gif" );
      URL url4 = FirstPanel.class.getResource ( "Help1.gif" );
      ImageIcon icon1 = new ImageIcon ( url1 );
      ImageIcon icon2 = new ImageIcon ( url2 );
      ImageIcon icon3 = new ImageIcon ( url3 );
      ImageIcon icon4 = new ImageIcon ( url4 );

      dummy = new JLabel ( " " );

      // The title spans all three columns in row 0, and row 1 below it holds a blank spacer.
      title = new JLabel ( "RestoreBack" ); title.setFont ( f );
      constraints.gridx = 0; constraints.gridy = 0;
      constraints.gridwidth = 3; constraints.gridheight = 1;
      constraints.anchor = GridBagConstraints.WEST;
      add ( title , constraints );

      constraints.gridy = 1; add ( dummy , constraints );

      backup = new JButton ( icon1 );
      backup.setBackground ( Color.black );
      backup.addActionListener ( this );
      // Each button spans four rows with fill BOTH: backup takes rows 2 to 5, update 6 to 9,
      // restore 10 to 13 and help 14 to 17.
      constraints.gridy = 2; constraints.gridwidth = 1;
      constraints.gridheight = 4; constraints.fill = GridBagConstraints.BOTH;
      add ( backup , constraints );

      update = new JButton ( icon2 );
      update.setBackground ( Color.black );
      update.addActionListener ( this );
      constraints.gridy = 6;
      add ( update , constraints );

      restore = new JButton ( icon3 );
      restore.setBackground ( Color.black );
      restore.addActionListener ( this );
      constraints.gridy = 10;
      add ( restore , constraints );

      help = new JButton ( icon4 );
      help.setBackground ( Color.black );
      help.addActionListener ( this );
      constraints.gridy = 14;
      add ( help , constraints );

      // This index ranges from 2 to 17
      backupL = new JLabel ( "Backup" ); backupL.setFont ( font );
      // Height goes back to one row for the text. Each heading and description line takes its own
      // row in column 2, level with its button.
      constraints.gridx = 2; constraints.gridy = 2;
      constraints.gridheight = 1;
      add ( backupL , constraints );

      statement = new JLabel ( "Click here to backup your invaluable data " +
         "and programs against disk failures" );
      constraints.gridy = 3;
      add ( statement , constraints );

      statement = new JLabel ( "and accidental deletions." );
      constraints.gridy = 4;
      add ( statement , constraints );

      updateL = new JLabel ( "Update" ); updateL.setFont ( font );
      constraints.gridy = 6;
      add ( updateL , constraints );

      statement = new JLabel ( "Click here to update any backup archives " +
         "you have previously made using" );
      constraints.gridy = 7;
      add ( statement , constraints );

      statement = new JLabel ( "this program." );
      constraints.gridy = 8;
      add ( statement , constraints );

      restoreL = new JLabel ( "Restore" ); restoreL.setFont ( font );
      constraints.gridy = 10;
      add ( restoreL , constraints );

      statement = new JLabel ( "Click here to restore any backup archive " +
         "that you have made previously" );
      constraints.gridy = 11;
      add ( statement , constraints );

      statement = new JLabel ( "using this program." );
      constraints.gridy = 12;
      add ( statement , constraints );

      helpL = new JLabel ( "Help" ); helpL.setFont ( font );
      constraints.gridy = 14;
      add ( helpL , constraints );

      statement = new JLabel ( "Click here to get more acquainted with this program. This " +
         "document will" );
      constraints.gridy = 15;
      add ( statement , constraints );

      statement = new JLabel ( "make you more productive with RestoreBack." );
      constraints.gridy = 16;
      add ( statement , constraints );
      // This blank label fills row 17, the last row of the help button's span, which has no
      // description text.
      statement = new JLabel ( "                   " );
      constraints.gridy = 17;
      add ( statement , constraints );

      // These dummy labels can be used to give the buttons more space
      dummy = new JLabel ( " " );
      // Rows 5, 9 and 13 are the only rows in the first three groups with no text, so a blank
      // label across all three columns gives each of them a height.
      constraints.gridx = 0; constraints.gridy = 5;
      constraints.gridwidth = 3; constraints.gridheight = 1;
      add ( dummy , constraints );

      dummy = new JLabel ( " " );
      constraints.gridy = 9;
      constraints.gridwidth = 3; constraints.gridheight = 1;
      add ( dummy , constraints );

      dummy = new JLabel ( " " );
      constraints.gridy = 13;
      constraints.gridwidth = 3; constraints.gridheight = 1;
      add ( dummy , constraints );

      // These dummy labels can be used to give the buttons more space
      dummy = new JLabel ( "  " );
      // Column 1 holds only this blank label, covering rows 1 to 20, which sets the gap between
      // the buttons and the text.
      constraints.gridx = 1; constraints.gridy = 1;
      constraints.gridwidth = 1; constraints.gridheight = 20;
      add ( dummy , constraints );
   }

   public void actionPerformed ( ActionEvent evt )
   {
      // Only the four buttons register this listener, so the source is always one of them.
      JButton selected = ( JButton ) evt.getSource ( );
      if ( selected == backup )
      {
         // The string passed with each panel acts as that panel's key in showPanel.
         backupPanel = new BackupPanel ( );
         RestoreBack.showPanel ( backupPanel , "backup" );
      }
      else if ( selected == restore )
      {
         restorePanel = new RestorePanel ( );
         RestoreBack.showPanel ( restorePanel , "restore" );
      }
      else if ( selected == update )
      {
         updatePanel = new UpdatePanel ( );
         RestoreBack.showPanel ( updatePanel , "update" );
      }
      else
      {
         // HelpFrame makes itself visible in its constructor, so creating it is enough; the field
         // only keeps a reference.
         helpFrame = new HelpFrame ( );
      }
   }
}
