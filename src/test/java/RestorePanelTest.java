/*
 * Drives the Restore flow on an archive built by the Backup flow before each test. The archive
 * path is typed in, a full or selective restore is chosen, a new location may be given, and Start
 * runs it. Files restored to another folder land under their Drive-prefixed entry names below that
 * folder; a restore to the original place writes them back to their own paths. Refusals are
 * checked through the titles of the dialogs that answer() closes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JRadioButton;

import org.junit.Before;
import org.junit.Test;

public class RestorePanelTest extends Gui
{
   private File folder , archive;
   /**
    * The files of the temporary tree, relative to it; the data folder supplies the first three.
    */
   private final String[  ] files = { "data/a.txt" , "data/b.txt" , "data/sub/c.txt" , "single.txt" };

   /** An archive of the data folder and single.txt, made by the Backup job. */
   @Before
   public void setUp ( ) throws Exception
   {
      folder = files ( );
      File out = new File ( folder , "out" );
      out.mkdir ( );
      // Each test starts with out/weekly.zip, which holds the script entry and all four files.
      archive = backUp ( "weekly" , out , new File ( folder , "data" ) , new File ( folder , "single.txt" ) );
   }

   /** Restore, the archive's path typed in. */
   private void choose ( String name ) throws Exception
   {
      // start reopens the program, so each call begins at the first panel.
      start ( );
      click ( firstPanelButton ( "Restore" ) );
      type ( field ( 0 ) , name );
   }

   private void startRestore ( ) throws Exception
   {
      // Only one dialog is expected, the message at the end of the run.
      FutureTask answered = answer ( "OK" );
      click ( button ( "Start" ) );
      assertEquals ( "Finsihed" , answered.get ( ) );
   }

   @Test
   public void fullRestoreToAnotherFolderWritesEveryFileUnderItsEntryName ( ) throws Exception
   {
      File elsewhere = new File ( folder , "elsewhere" );
      elsewhere.mkdir ( );
      choose ( archive.getPath ( ) );
      click ( button ( "Next" ) );
      FutureTask answered = answer ( "Yes" );
      // Choosing another location brings an Information dialog, answered Yes, before the folder
      // field is filled in.
      click ( ( JRadioButton ) find ( JRadioButton.class , "To a different location." ) );
      assertEquals ( "Information" , answered.get ( ) );
      type ( field ( 0 ) , elsewhere.getPath ( ) );
      startRestore ( );

      for ( int i = 0; i < files.length; i++ )
      {
         File file = new File ( folder , files[ i ] );
         // A file at /w/files1/single.txt is restored to elsewhere/Drive/w/files1/single.txt, its
         // entry name appended to the chosen folder.
         assertEquals ( read ( file ) , read ( new File ( elsewhere , "Drive" + file.getPath ( ) ) ) );
      }
   }

   @Test
   public void selectiveRestoreToTheOriginalPlaceRestoresOnlyTheSelectedFile ( ) throws Exception
   {
      final File a = new File ( folder , "data/a.txt" );
      File b = new File ( folder , "data/b.txt" );
      // Both files are deleted, so restoring one and not the other can be seen.
      a.delete ( );
      b.delete ( );
      choose ( archive.getPath ( ) );
      click ( ( JRadioButton ) find ( JRadioButton.class , "Selective restore." ) );
      final JList list = ( JList ) find ( JList.class );
      // One line per file entry, four in all, and no line for the script entry.
      assertEquals ( files.length , list.getModel ( ).getSize ( ) );
      // The listed items are path strings, equal to getPath of the original file.
      edt ( new Runnable ( ) { public void run ( ) { list.setSelectedValue ( a.getPath ( ) , false ); } } );
      click ( button ( "Select" ) );
      click ( button ( "Next" ) );
      startRestore ( );

      assertEquals ( "alpha" , read ( a ) );
      // b stays absent, as it was not selected.
      assertFalse ( b.exists ( ) );
   }

   @Test
   public void restoreRefusesNoArchiveOtherArchivesAndNoLocation ( ) throws Exception
   {
      File other = new File ( folder , "other.zip" );
      ZipOutputStream zip = new ZipOutputStream ( new FileOutputStream ( other ) );
      zip.putNextEntry ( new ZipEntry ( "a.txt" ) );
      zip.write ( "alpha".getBytes ( ) );
      zip.close ( );
      // An empty path, a missing file, and a zip not made by the Backup flow each stop at Next
      // with their own message.
      String[  ] names = { "" , new File ( folder , "none.zip" ).getPath ( ) , other.getPath ( ) };
      String[  ] titles = { "No archive choosen !" , "Archive does not exists!" , "Invalid zip archive !" };
      for ( int i = 0; i < names.length; i++ )
      {
         choose ( names[ i ] );
         FutureTask answered = answer ( "OK" );
         click ( button ( "Next" ) );
         assertEquals ( titles[ i ] , answered.get ( ) );
      }

      choose ( archive.getPath ( ) );
      click ( button ( "Next" ) );
      // With the location left blank, Information is answered Yes and then Start reports that no
      // location was given.
      FutureTask answered = answer ( "Yes" , "OK" );
      click ( ( JRadioButton ) find ( JRadioButton.class , "To a different location." ) );
      click ( button ( "Start" ) );
      assertEquals ( "Information|location not choosen!" , answered.get ( ) );
   }

   @Test
   public void restoreRefusesToStartWithNoFileSelectedAndRestoresAnArchiveOfNoFiles ( ) throws Exception
   {
      choose ( archive.getPath ( ) );
      click ( ( JRadioButton ) find ( JRadioButton.class , "Selective restore." ) );
      // Selective restore with nothing selected is refused at Start.
      click ( button ( "Next" ) );
      FutureTask answered = answer ( "OK" );
      click ( button ( "Start" ) );
      assertEquals ( "No files selected !" , answered.get ( ) );
      click ( button ( "Back" ) );
      // Select pressed with no list selection gives the same message, and so does Start again.
      answered = answer ( "OK" , "OK" );
      click ( button ( "Select" ) );
      click ( button ( "Next" ) );
      click ( button ( "Start" ) );
      assertEquals ( "No files selected !|No files selected !" , answered.get ( ) );

      File empty = new File ( folder , "empty.zip" );
      ZipOutputStream zip = new ZipOutputStream ( new FileOutputStream ( empty ) );
      // An archive holding only an empty script entry, named rsbac plus its name plus .stg, still
      // restores and finishes.
      zip.putNextEntry ( new ZipEntry ( "rsbacempty.stg" ) );
      zip.close ( );
      choose ( empty.getPath ( ) );
      click ( button ( "Next" ) );
      startRestore ( );
   }

   @Test
   public void selectiveRestoreListsTheArchiveNamedNowAndRefusesAFileThatIsNoZip ( ) throws Exception
   {
      File out = new File ( folder , "out" );
      // A second archive, out/solo.zip, holding single.txt alone.
      File solo = backUp ( "solo" , out , new File ( folder , "single.txt" ) );
      choose ( new File ( folder , "single.txt" ).getPath ( ) );
      // A plain text file chosen for a selective restore gives Error!, answered Cancel, and the
      // choice falls back to full restore.
      FutureTask answered = answer ( "Cancel" );
      click ( ( JRadioButton ) find ( JRadioButton.class , "Selective restore." ) );
      assertEquals ( "Error!" , answered.get ( ) );
      assertTrue ( ( ( JRadioButton ) find ( JRadioButton.class , "Full restore." ) ).isSelected ( ) );

      type ( field ( 0 ) , archive.getPath ( ) );
      click ( ( JRadioButton ) find ( JRadioButton.class , "Selective restore." ) );
      // The list is rebuilt from whatever archive the field names when Selective restore is
      // clicked, so after switching to solo.zip it holds only single.txt.
      type ( field ( 0 ) , solo.getPath ( ) );
      click ( ( JRadioButton ) find ( JRadioButton.class , "Selective restore." ) );
      DefaultListModel listed = ( DefaultListModel ) ( ( JList ) find ( JList.class ) ).getModel ( );
      assertEquals ( "[" + new File ( folder , "single.txt" ).getPath ( ) + "]" , listed.toString ( ) );
   }
}
