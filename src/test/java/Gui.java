import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests, and their helpers: the program started as its main starts it, components
 * found by their text in the showing windows, clicks on the event thread, and modal dialogs
 * answered from another thread.
 */
public class Gui
{
   /** Every test starts in an empty scratch working directory. */
   @Before
   public void cleanUp ( ) throws Exception
   {
      clean ( );
   }

   @After
   public void closeWindows ( ) throws Exception
   {
      disposeAll ( );
   }

   /** Closes every window, then starts the program in the scratch working directory. */
   public static void start ( ) throws Exception
   {
      disposeAll ( );
      edt ( new Runnable ( ) { public void run ( ) { new RestoreBack ( ); } } );
   }

   public static void disposeAll ( ) throws Exception
   {
      edt ( new Runnable ( )
      {
         public void run ( )
         {
            Window[  ] windows = Window.getWindows ( );
            for ( int i = 0; i < windows.length; i++ )
               windows[ i ].dispose ( );
         }
      } );
   }

   public static void edt ( Runnable runnable ) throws Exception
   {
      SwingUtilities.invokeAndWait ( runnable );
   }

   /** Clicks the button on the event thread and returns once the click has been handled. */
   public static void click ( final AbstractButton button ) throws Exception
   {
      edt ( new Runnable ( ) { public void run ( ) { button.doClick ( ); } } );
   }

   public static void type ( final JTextField field , final String text ) throws Exception
   {
      edt ( new Runnable ( ) { public void run ( ) { field.setText ( text ); } } );
   }

   /** The showing components of the type, in the order the windows hold them. */
   public static List all ( Class type )
   {
      List found = new ArrayList ( );
      Window[  ] windows = Window.getWindows ( );
      for ( int i = 0; i < windows.length; i++ )
         if ( windows[ i ].isShowing ( ) )
            collect ( windows[ i ] , type , found );
      return found;
   }

   private static void collect ( Component component , Class type , List found )
   {
      if ( type.isInstance ( component ) && component.isShowing ( ) )
         found.add ( component );
      if ( component instanceof Container )
      {
         Component[  ] children = ( ( Container ) component ).getComponents ( );
         for ( int i = 0; i < children.length; i++ )
            collect ( children[ i ] , type , found );
      }
   }

   public static Object find ( Class type )
   {
      List found = all ( type );
      if ( found.isEmpty ( ) )
         throw new AssertionError ( "No " + type.getName ( ) + " is showing" );
      return found.get ( 0 );
   }

   /** The showing button or label whose trimmed text is the given text. */
   public static Object find ( Class type , String text )
   {
      List found = all ( type );
      for ( int i = 0; i < found.size ( ); i++ )
      {
         Object component = found.get ( i );
         String own = component instanceof AbstractButton ? ( ( AbstractButton ) component ).getText ( )
            : ( ( JLabel ) component ).getText ( );
         if ( own != null && own.trim ( ).equals ( text ) )
            return component;
      }
      throw new AssertionError ( "No " + type.getName ( ) + " \"" + text + "\" is showing" );
   }

   public static JButton button ( String text )
   {
      return ( JButton ) find ( JButton.class , text );
   }

   public static JTextField field ( int index )
   {
      return ( JTextField ) all ( JTextField.class ).get ( index );
   }

   /** The icon button of the first panel that stands in the row of the given title. */
   public static JButton firstPanelButton ( String title )
   {
      FirstPanel panel = ( FirstPanel ) find ( FirstPanel.class );
      GridBagLayout layout = ( GridBagLayout ) panel.getLayout ( );
      int row = layout.getConstraints ( ( JLabel ) find ( JLabel.class , title ) ).gridy;
      Component[  ] children = panel.getComponents ( );
      for ( int i = 0; i < children.length; i++ )
         if ( children[ i ] instanceof JButton && layout.getConstraints ( children[ i ] ).gridy == row )
            return ( JButton ) children[ i ];
      throw new AssertionError ( "No button for " + title );
   }

   /**
    * From another thread, answers the next dialogs in turn by clicking the given buttons; the task
    * gives their titles, joined by "|".
    */
   public static FutureTask answer ( final String... replies )
   {
      FutureTask task = new FutureTask ( new Callable ( )
      {
         public Object call ( ) throws Exception
         {
            String titles = "";
            for ( int i = 0; i < replies.length; i++ )
            {
               final JDialog dialog = dialog ( );
               // The option pane clears its value when the dialog's shown event arrives, which
               // can come just after the dialog shows; a click before it would be lost.
               Thread.sleep ( 200 );
               titles += ( i == 0 ? "" : "|" ) + dialog.getTitle ( );
               List buttons = new ArrayList ( );
               collect ( dialog , AbstractButton.class , buttons );
               AbstractButton reply = null;
               for ( int j = 0; j < buttons.size ( ); j++ )
                  if ( replies[ i ].equals ( ( ( AbstractButton ) buttons.get ( j ) ).getText ( ) ) )
                     reply = ( AbstractButton ) buttons.get ( j );
               if ( reply == null )
                  throw new AssertionError ( "No " + replies[ i ] + " in " + dialog.getTitle ( ) );
               final AbstractButton pressed = reply;
               SwingUtilities.invokeLater ( new Runnable ( ) { public void run ( ) { pressed.doClick ( ); } } );
               waitFor ( new Callable ( ) { public Object call ( ) { return !dialog.isShowing ( ); } } );
            }
            return titles;
         }
      } );
      new Thread ( task ).start ( );
      return task;
   }

   /** The next dialog to show up, within 20 seconds. */
   public static JDialog dialog ( ) throws Exception
   {
      final JDialog[  ] found = new JDialog[ 1 ];
      waitFor ( new Callable ( )
      {
         public Object call ( )
         {
            Window[  ] windows = Window.getWindows ( );
            for ( int i = 0; i < windows.length; i++ )
               if ( windows[ i ] instanceof JDialog && windows[ i ].isShowing ( ) )
                  found[ 0 ] = ( JDialog ) windows[ i ];
            return found[ 0 ] != null;
         }
      } );
      return found[ 0 ];
   }

   /** Waits up to 20 seconds for the condition to hold. */
   public static void waitFor ( Callable condition ) throws Exception
   {
      long end = System.currentTimeMillis ( ) + 20000;
      while ( !Boolean.TRUE.equals ( condition.call ( ) ) )
      {
         if ( System.currentTimeMillis ( ) > end )
            throw new AssertionError ( "Timed out waiting" );
         Thread.sleep ( 20 );
      }
   }

   /** Expands the file tree down to each file, as a user opens its folders, and selects them. */
   public static void pick ( final File... files ) throws Exception
   {
      final JTree tree = ( JTree ) find ( JTree.class );
      edt ( new Runnable ( )
      {
         public void run ( )
         {
            TreePath[  ] paths = new TreePath[ files.length ];
            for ( int i = 0; i < files.length; i++ )
            {
               DefaultMutableTreeNode node = ( DefaultMutableTreeNode ) tree.getModel ( ).getRoot ( );
               TreePath path = new TreePath ( node );
               String[  ] names = ( "/" + files[ i ].getAbsolutePath ( ) ).split ( "/+" );
               names[ 0 ] = "/";
               for ( int j = 0; j < names.length; j++ )
               {
                  tree.expandPath ( path );
                  for ( int k = 0; k < node.getChildCount ( ); k++ )
                     if ( node.getChildAt ( k ).toString ( ).equals ( names[ j ] ) )
                        node = ( DefaultMutableTreeNode ) node.getChildAt ( k );
                  path = path.pathByAddingChild ( node );
               }
               paths[ i ] = path;
            }
            tree.setSelectionPaths ( paths );
         }
      } );
   }

   /** Backup, Next, the items picked in the tree and added, the name typed in, Save. */
   public static void newScript ( String name , File... items ) throws Exception
   {
      start ( );
      click ( firstPanelButton ( "Backup" ) );
      click ( button ( "Next" ) );
      pick ( items );
      click ( button ( "Add to script" ) );
      type ( field ( 0 ) , name );
      click ( button ( "Save" ) );
   }

   /**
    * A new script of the items, then its Backup into the folder, answered when done: the archive.
    */
   public static File backUp ( String name , File folder , File... items ) throws Exception
   {
      newScript ( name , items );
      click ( button ( "Backup" ) );
      type ( field ( 0 ) , name );
      type ( field ( 1 ) , folder.getPath ( ) );
      FutureTask done = answer ( "OK" );
      click ( button ( "Start" ) );
      if ( !"Finsihed".equals ( done.get ( ) ) )
         throw new AssertionError ( "Backup did not finish" );
      return new File ( folder , name + ".zip" );
   }

   /** A temporary folder holding data/a.txt, data/b.txt, data/sub/c.txt and single.txt. */
   public static File files ( ) throws IOException
   {
      File folder = Files.createTempDirectory ( new File ( "" ).getAbsoluteFile ( ).toPath ( ) , "files" )
         .toFile ( ).getCanonicalFile ( );
      write ( new File ( folder , "data/a.txt" ) , "alpha" );
      write ( new File ( folder , "data/b.txt" ) , "beta" );
      write ( new File ( folder , "data/sub/c.txt" ) , "gamma" );
      write ( new File ( folder , "single.txt" ) , "single" );
      return folder;
   }

   public static void write ( File file , String text ) throws IOException
   {
      file.getParentFile ( ).mkdirs ( );
      Files.write ( file.toPath ( ) , text.getBytes ( ) );
   }

   public static String read ( File file ) throws IOException
   {
      return new String ( Files.readAllBytes ( file.toPath ( ) ) );
   }

   /** The archive's entries in their order, each name with its text. */
   public static Map contents ( File archive ) throws IOException
   {
      Map contents = new LinkedHashMap ( );
      ZipFile zip = new ZipFile ( archive );
      for ( Enumeration entries = zip.entries ( ); entries.hasMoreElements ( ); )
      {
         ZipEntry entry = ( ZipEntry ) entries.nextElement ( );
         byte[  ] data = new byte[ ( int ) entry.getSize ( ) ];
         DataInputStream in = new DataInputStream ( zip.getInputStream ( entry ) );
         in.readFully ( data );
         contents.put ( entry.getName ( ) , new String ( data ) );
      }
      zip.close ( );
      return contents;
   }

   /** Removes what a run leaves in the scratch working directory. */
   public static void clean ( ) throws Exception
   {
      disposeAll ( );
      if ( !System.getProperty ( "user.dir" ).endsWith ( File.separator + "target" + File.separator + "work" ) )
         throw new AssertionError ( "Tests run in target/work, not in " + System.getProperty ( "user.dir" ) );
      File[  ] files = new File ( "." ).getAbsoluteFile ( ).listFiles ( );
      for ( int i = 0; i < files.length; i++ )
         delete ( files[ i ] );
   }

   public static void delete ( File file )
   {
      File[  ] children = file.listFiles ( );
      for ( int i = 0; children != null && i < children.length; i++ )
         delete ( children[ i ] );
      file.delete ( );
   }
}
