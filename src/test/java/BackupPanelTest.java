/*
 * Drives the Backup flow of the running program through its windows: scripts are built by picking
 * files in the tree and saving them, then listed, viewed, deleted and run into zip archives. Each
 * test works on a new temporary folder from files() and on the inf folder of the scratch working
 * directory. Each saved script is a serialized list model in NAME.stg, and ScriptName.nms holds
 * one NAME|... line per script. Dialogs are answered from another thread by answer(), whose task
 * yields the titles it saw, so each check on it also checks the order in which the program asked.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

public class BackupPanelTest extends Gui
{
   /**
    * folder is the temporary tree; data and single are its subfolder and its lone top-level file,
    * the two kinds of item a script can hold.
    */
   private File folder , data , single;
   /**
    * Index of saved scripts, relative to the working directory that Gui.clean empties before each
    * test, so every test starts without it.
    */
   private final File index = new File ( "inf" , "ScriptName.nms" );

   @Before
   public void setUp ( ) throws Exception
   {
      // A new temporary folder each time, since files() creates it inside the working directory
      // and clean removes it with everything else.
      folder = files ( );
      data = new File ( folder , "data" );
      single = new File ( folder , "single.txt" );
   }

   /**
    * Reads back the list model that a saved script serialized to inf/NAME.stg and returns its
    * items in list order.
    */
   private List script ( String name ) throws Exception
   {
      ObjectInputStream in = new ObjectInputStream ( new FileInputStream ( new File ( "inf" , name + ".stg" ) ) );
      DefaultListModel model = ( DefaultListModel ) in.readObject ( );
      in.close ( );
      return Collections.list ( model.elements ( ) );
   }

   @Test
   public void newScriptSavesThePickedItemsUnderItsName ( ) throws Exception
   {
      newScript ( "weekly" , data , single );

      // The script keeps the picked Files themselves, in the order picked, not the files under the
      // folder.
      assertEquals ( Arrays.asList ( data , single ) , script ( "weekly" ) );
      List lines = Files.readAllLines ( index.toPath ( ) );
      // One index line per saved script, its name before the first bar.
      assertEquals ( 1 , lines.size ( ) );
      assertTrue ( ( ( String ) lines.get ( 0 ) ).startsWith ( "weekly|" ) );
   }

   @Test
   public void saveRefusesAnEmptyListNoNameBadCharactersAndAKeptName ( ) throws Exception
   {
      // A first script named weekly is saved so that the last name tried below collides with it.
      newScript ( "weekly" , single );
      start ( );
      click ( firstPanelButton ( "Backup" ) );
      click ( button ( "Next" ) );
      type ( field ( 0 ) , "daily" );
      // The answering thread is started before the click: doClick shows a modal dialog on the
      // event thread, so click only returns after that thread has closed it.
      FutureTask answered = answer ( "OK" );
      click ( button ( "Save" ) );
      // Saving with no item added gives one message and writes no script file.
      assertEquals ( "Nothing to backup !" , answered.get ( ) );
      assertFalse ( new File ( "inf" , "daily.stg" ).exists ( ) );

      pick ( data );
      click ( button ( "Add to script" ) );
      // Refused in turn: an empty name, a name holding a colon, and the name already kept.
      String[  ] names = { "" , "a:b" , "weekly" };
      String[  ] titles = { "Provide script name" , "Invalid Script Name!" , "Script already Exists.|Rename script" };
      for ( int i = 0; i < names.length; i++ )
      {
         type ( field ( 0 ) , names[ i ] );
         // The kept name brings two dialogs in a row, answered No and then OK; each of the other
         // names brings one.
         answered = i < 2 ? answer ( "OK" ) : answer ( "No" , "OK" );
         click ( button ( "Save" ) );
         assertEquals ( titles[ i ] , answered.get ( ) );
      }
      // After all refusals weekly still holds only single.txt and the index still has one line, so
      // nothing was overwritten or added.
      assertEquals ( Arrays.asList ( single ) , script ( "weekly" ) );
      assertEquals ( 1 , Files.readAllLines ( index.toPath ( ) ).size ( ) );
   }

   @Test
   public void existingScriptsAreVerifiedViewedAndDeleted ( ) throws Exception
   {
      newScript ( "one" , data );
      newScript ( "two" , single );
      // An index line for a name with no .stg file behind it.
      Files.write ( index.toPath ( ) , "ghost|1\n".getBytes ( ) , StandardOpenOption.APPEND );
      start ( );
      click ( firstPanelButton ( "Backup" ) );
      FutureTask answered = answer ( "OK" );
      // Choosing to open existing scripts checks the index against the script files and reports
      // the bad entry before the list shows.
      click ( ( JRadioButton ) find ( JRadioButton.class , "Open an existing backup script." ) );
      assertEquals ( "Corrupt scripts!" , answered.get ( ) );
      final JList list = ( JList ) find ( JList.class );
      // Only names with a script file are listed, and the ghost line is also dropped from the
      // index file itself, leaving two lines.
      assertEquals ( Arrays.asList ( "one" , "two" ) , Collections.list ( ( ( DefaultListModel ) list.getModel ( ) ).elements ( ) ) );
      assertEquals ( 2 , Files.readAllLines ( index.toPath ( ) ).size ( ) );

      // Selection changes are made on the event thread, where Swing components must be touched.
      edt ( new Runnable ( ) { public void run ( ) { list.setSelectedValue ( "one" , false ); } } );
      click ( button ( "Delete" ) );
      // Delete removes both the script file and its index line.
      assertFalse ( new File ( "inf" , "one.stg" ).exists ( ) );
      List lines = Files.readAllLines ( index.toPath ( ) );
      assertEquals ( 1 , lines.size ( ) );
      assertTrue ( ( ( String ) lines.get ( 0 ) ).startsWith ( "two|" ) );

      edt ( new Runnable ( ) { public void run ( ) { list.setSelectedValue ( "two" , false ); } } );
      click ( button ( "View" ) );
      JList items = ( JList ) find ( JList.class );
      // View lists the script's items and leaves Save disabled.
      assertEquals ( single , items.getModel ( ).getElementAt ( 0 ) );
      assertFalse ( button ( "Save" ).isEnabled ( ) );
   }

   @Test
   public void backupWritesTheScriptAndEveryFileUnderItsEntryName ( ) throws Exception
   {
      // Archives go to an out folder inside the temporary tree, so clean removes them too.
      File out = new File ( folder , "out" );
      out.mkdir ( );
      // backUp saves the script and runs it, fails unless the run ends with the Finsihed message,
      // and returns out/weekly.zip.
      File archive = backUp ( "weekly" , out , data , single );

      Map contents = contents ( archive );
      // The first entry is the script itself, named rsbac plus the script name plus .stg.
      assertEquals ( "rsbacweekly.stg" , contents.keySet ( ).iterator ( ).next ( ) );
      String[  ] files = { "data/a.txt" , "data/b.txt" , "data/sub/c.txt" , "single.txt" };
      for ( int i = 0; i < files.length; i++ )
      {
         File file = new File ( folder , files[ i ] );
         // Each file is stored under Drive followed by its full path: /w/files1/single.txt becomes
         // entry Drive/w/files1/single.txt.
         assertEquals ( read ( file ) , contents.get ( "Drive" + file.getPath ( ) ) );
      }
      // Five entries: the script and four files; the data folder adds its three files, sub
      // included, and no folder gets an entry.
      assertEquals ( 5 , contents.size ( ) );
   }

   @Test
   public void backupRefusesBadEntriesAsksBeforeOverwritingAndSkipsAMissingFile ( ) throws Exception
   {
      File out = new File ( folder , "out" );
      out.mkdir ( );
      File gone = new File ( folder , "gone.txt" );
      write ( gone , "gone" );
      // gone.txt goes into the script and the archive, then is deleted, so the next run meets a
      // listed file that no longer exists.
      File archive = backUp ( "weekly" , out , single , gone );
      gone.delete ( );
      // Kept to show that declining the overwrite leaves the archive untouched.
      byte[  ] before = Files.readAllBytes ( archive.toPath ( ) );

      // Each row holds the archive name, the destination folder and the expected message: no name,
      // no folder, and a name with a slash.
      String[  ][  ] entries = { { "" , out.getPath ( ) , "Archive name not provided !" } ,
         { "weekly" , "" , "location not choosen!" } , { "a/b" , out.getPath ( ) , "Invalid File Name!" } };
      for ( int i = 0; i < entries.length; i++ )
      {
         type ( field ( 0 ) , entries[ i ][ 0 ] );
         type ( field ( 1 ) , entries[ i ][ 1 ] );
         FutureTask answered = answer ( "OK" );
         click ( button ( "Start" ) );
         assertEquals ( entries[ i ][ 2 ] , answered.get ( ) );
      }

      type ( field ( 0 ) , "weekly" );
      type ( field ( 1 ) , out.getPath ( ) );
      // Naming an existing archive brings a Warning; No cancels, clears the name field and leaves
      // the old archive unchanged byte for byte.
      FutureTask answered = answer ( "No" );
      click ( button ( "Start" ) );
      assertEquals ( "Warning" , answered.get ( ) );
      assertEquals ( "" , field ( 0 ).getText ( ) );
      assertArrayEquals ( before , Files.readAllBytes ( archive.toPath ( ) ) );

      type ( field ( 0 ) , "weekly" );
      type ( field ( 1 ) , out.getPath ( ) );
      // Yes to the overwrite, then Yes when the missing file is met, skips that file, and the run
      // finishes.
      answered = answer ( "Yes" , "Yes" , "OK" );
      click ( button ( "Start" ) );
      assertEquals ( "Warning|Cannot access file!|Finsihed" , answered.get ( ) );
      Map contents = contents ( archive );
      assertEquals ( "single" , contents.get ( "Drive" + single.getPath ( ) ) );
      // The rebuilt archive has no entry for the missing file.
      assertFalse ( contents.containsKey ( "Drive" + gone.getPath ( ) ) );

      // Declining to skip cancels the run: no partial archive and no success.
      waitFor ( new Callable ( ) { public Object call ( ) { return button ( "Start" ).isEnabled ( ); } } );
      // The wait above holds until Start is enabled again before the fields are reused.
      type ( field ( 0 ) , "weekly" );
      type ( field ( 1 ) , out.getPath ( ) );
      answered = answer ( "Yes" , "No" );
      click ( button ( "Start" ) );
      assertEquals ( "Warning|Cannot access file!" , answered.get ( ) );
      // Both conditions are polled, since they only come true after the last dialog has closed.
      waitFor ( new Callable ( ) { public Object call ( ) { return !archive.exists ( ) && button ( "Start" ).isEnabled ( ); } } );
   }

   @Test
   public void treeAddsNothingForTheRootWholeNamesWithCommasAndSurvivesCollapsing ( ) throws Exception
   {
      // A folder whose name holds a comma, to check that the tree keeps whole names.
      final File comma = new File ( folder , "a, b" );
      write ( new File ( comma , "c.txt" ) , "c" );
      start ( );
      click ( firstPanelButton ( "Backup" ) );
      click ( button ( "Next" ) );
      final JTree tree = ( JTree ) find ( JTree.class );
      // Row 0 is the tree's root; adding it puts nothing in the list.
      edt ( new Runnable ( ) { public void run ( ) { tree.setSelectionRow ( 0 ); } } );
      click ( button ( "Add to script" ) );
      pick ( comma );
      click ( button ( "Add to script" ) );
      JList items = ( JList ) find ( JList.class );
      // Only the comma folder is listed, as one File whose name was not split at the comma.
      assertEquals ( Arrays.asList ( comma ) , Collections.list ( ( ( DefaultListModel ) items.getModel ( ) ).elements ( ) ) );

      // pick left the comma folder selected, so its path is taken from the tree.
      final TreePath commaPath = tree.getSelectionPath ( );
      edt ( new Runnable ( )
      {
         public void run ( )
         {
            TreePath parent = commaPath.getParentPath ( );
            // The second child of the temporary folder, data when the children sort by name after
            // "a, b".
            TreePath dataPath = parent.pathByAddingChild ( ( ( DefaultMutableTreeNode ) parent.getLastPathComponent ( ) ).getChildAt ( 1 ) );
            TreePath root = new TreePath ( tree.getModel ( ).getRoot ( ) );
            // Folders are expanded, collapsed and re-expanded, root included, to show that
            // repeated expansion neither duplicates nor loses children.
            tree.expandPath ( commaPath );
            tree.expandPath ( dataPath );
            tree.collapsePath ( commaPath );
            tree.collapsePath ( dataPath );
            tree.expandPath ( commaPath );
            tree.collapsePath ( root );
            tree.expandPath ( root );
         }
      } );
      // The comma folder still holds its one child, once.
      assertEquals ( "[c.txt]" , Collections.list ( ( ( DefaultMutableTreeNode ) commaPath.getLastPathComponent ( ) ).children ( ) ).toString ( ) );
      // The root holds one child per file system root, so collapsing and expanding it added none.
      assertEquals ( File.listRoots ( ).length , ( ( DefaultMutableTreeNode ) tree.getModel ( ).getRoot ( ) ).getChildCount ( ) );
   }

   @Test
   public void backFromABackupReturnsToTheCardItWasStartedFrom ( ) throws Exception
   {
      newScript ( "weekly" , single );
      start ( );
      click ( firstPanelButton ( "Backup" ) );
      click ( ( JRadioButton ) find ( JRadioButton.class , "Open an existing backup script." ) );
      final JList list = ( JList ) find ( JList.class );
      edt ( new Runnable ( ) { public void run ( ) { list.setSelectedValue ( "weekly" , false ); } } );
      // Backup is started from the list of scripts, and Back returns to that list.
      click ( button ( "Backup" ) );
      click ( button ( "Back" ) );
      click ( button ( "View" ) );
      // Backup is started again, this time from the View card; Save still disabled after Back
      // shows the View card is showing again.
      click ( button ( "Backup" ) );
      click ( button ( "Back" ) );
      assertFalse ( button ( "Save" ).isEnabled ( ) );
   }
}
