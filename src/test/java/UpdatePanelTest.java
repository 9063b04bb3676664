/*
 * Drives the Update screen against a zip made by the Backup job and checks the archive it leaves
 * behind. setUp builds the sample folder and archives the data folder and single.txt into an out
 * subfolder. The update helper opens the screen, types a path, ticks every option box and returns
 * the title of the message that answers. The tests cover a real update, a refused update and an
 * archive kept on another file store than the data.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JCheckBox;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

public class UpdatePanelTest extends Gui
{
   /**
    * folder is the sample tree from files(); data and single are the two backed-up inputs; archive
    * is the zip made from them in setUp.
    */
   private File folder , data , single , archive;

   /** An archive of the data folder and single.txt, made by the Backup job. */
   @Before
   public void setUp ( ) throws Exception
   {
      folder = files ( );
      data = new File ( folder , "data" );
      single = new File ( folder , "single.txt" );
      File out = new File ( folder , "out" );
      out.mkdir ( );
      // The archive goes into its own out folder, so its parent is where the temp.zip check later
      // looks.
      archive = backUp ( "weekly" , out , data , single );
   }

   /** Update, the archive's path typed in, every option, Update: the titles of the answers. */
   private String update ( String name , String... replies ) throws Exception
   {
      start ( );
      click ( firstPanelButton ( "Update" ) );
      type ( field ( 0 ) , name );
      List boxes = all ( JCheckBox.class );
      for ( int i = 0; i < boxes.size ( ); i++ )
         click ( ( JCheckBox ) boxes.get ( i ) );
      // The reply task is armed before the click and read after it, so the message raised by
      // Update is answered and its title captured.
      FutureTask answered = answer ( replies );
      click ( button ( "Update" ) );
      return ( String ) answered.get ( );
   }

   @Test
   public void updateAddsNewReplacesModifiedAndDropsDeletedFilesAndItems ( ) throws Exception
   {
      File changed = new File ( data , "a.txt" );
      write ( changed , "alpha, changed" );
      // Setting the time 60000 ms (one minute) past the archive's makes a.txt count as newer than
      // the archive.
      changed.setLastModified ( archive.lastModified ( ) + 60000 );
      File added = new File ( data , "new.txt" );
      write ( added , "new" );
      File deleted = new File ( data , "b.txt" );
      deleted.delete ( );
      single.delete ( );

      assertEquals ( "Finsihed" , update ( archive.getPath ( ) , "OK" ) );
      // Waits until the temp.zip beside the archive is gone, so the checks below see the finished
      // archive.
      waitFor ( new Callable ( ) { public Object call ( ) { return !new File ( archive.getParentFile ( ) , "temp.zip" ).exists ( ); } } );
      // /proc/self/fd lists this process's open descriptors, and none may resolve into data, so
      // every input file was closed; where /proc is absent, listFiles gives null and the loop is
      // skipped.
      File[  ] open = new File ( "/proc/self/fd" ).listFiles ( );
      for ( int i = 0; open != null && i < open.length; i++ )
         assertFalse ( open[ i ].getCanonicalPath ( ).startsWith ( data.getPath ( ) ) );

      Map contents = contents ( archive );
      // Entries are keyed by "Drive" followed by the file's path.
      assertEquals ( "alpha, changed" , contents.get ( "Drive" + changed.getPath ( ) ) );
      assertEquals ( "new" , contents.get ( "Drive" + added.getPath ( ) ) );
      assertFalse ( contents.containsKey ( "Drive" + deleted.getPath ( ) ) );
      assertFalse ( contents.containsKey ( "Drive" + single.getPath ( ) ) );
      assertEquals ( "gamma" , contents.get ( "Drive" + new File ( data , "sub/c.txt" ).getPath ( ) ) );
      // The count pins the whole entry total, so any stray leftover entry fails the test.
      assertEquals ( 4 , contents.size ( ) );
   }

   @Test
   public void unchangedFilesNeedNoUpdateAndOtherChoicesAreRefused ( ) throws Exception
   {
      byte[  ] before = Files.readAllBytes ( archive.toPath ( ) );
      assertEquals ( "Update not required!" , update ( archive.getPath ( ) , "OK" ) );
      Thread.sleep ( 200 );
      // The byte-for-byte match after a short pause shows the archive was not rewritten.
      assertArrayEquals ( before , Files.readAllBytes ( archive.toPath ( ) ) );
      assertFalse ( new File ( "temp.zip" ).exists ( ) );

      // Clicking every box again unticks the options the helper ticked, leaving none selected.
      List boxes = all ( JCheckBox.class );
      for ( int i = 0; i < boxes.size ( ); i++ )
         click ( ( JCheckBox ) boxes.get ( i ) );
      FutureTask answered = answer ( "OK" );
      click ( button ( "Update" ) );
      assertEquals ( "No update options selected" , answered.get ( ) );

      File other = new File ( folder , "other.zip" );
      // A real zip with one empty entry, made here rather than by the Backup job.
      ZipOutputStream zip = new ZipOutputStream ( new FileOutputStream ( other ) );
      zip.putNextEntry ( new ZipEntry ( "a.txt" ) );
      zip.close ( );
      // An empty path, a plain text file and the foreign zip, matched by index with the three
      // expected titles.
      String[  ] names = { "" , new File ( data , "a.txt" ).getPath ( ) , other.getPath ( ) };
      String[  ] titles = { "No archive choosen !" , "Invalid choice !" , "Invalid zip archive !" };
      for ( int i = 0; i < names.length; i++ )
         assertEquals ( titles[ i ] , update ( names[ i ] , "OK" ) );
   }

   @Test
   public void updateKeepsAnArchiveOnAnotherFileSystem ( ) throws Exception
   {
      File shm = new File ( "/dev/shm" );
      // Skips the test unless /dev/shm is a folder on a different file store from the archive.
      Assume.assumeTrue ( shm.isDirectory ( ) && !Files.getFileStore ( shm.toPath ( ) ).equals ( Files.getFileStore ( archive.toPath ( ) ) ) );
      final File moved = File.createTempFile ( "weekly" , ".zip" , shm );
      try
      {
         Files.copy ( archive.toPath ( ) , moved.toPath ( ) , StandardCopyOption.REPLACE_EXISTING );
         // Copying the timestamp too keeps only new.txt newer than the archive.
         moved.setLastModified ( archive.lastModified ( ) );
         File added = new File ( data , "new.txt" );
         write ( added , "new" );
         assertEquals ( "Finsihed" , update ( moved.getPath ( ) , "OK" ) );
         waitFor ( new Callable ( ) { public Object call ( ) { return !new File ( moved.getParentFile ( ) , "temp.zip" ).exists ( ); } } );
         assertEquals ( "new" , contents ( moved ).get ( "Drive" + added.getPath ( ) ) );
      }
      finally
      {
         // Removes the copy whether or not the update passed.
         moved.delete ( );
      }
   }
}
