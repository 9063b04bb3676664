/*
 * Opens help from the first panel and checks that the page loads in a frame of its own and that
 * activating a link within the page scrolls it without any error dialog.
 */
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.Before;
import org.junit.Test;

public class HelpFrameTest extends Gui
{
   @Before
   public void setUp ( ) throws Exception
   {
      start ( );
   }

   @Test
   public void helpShowsThePageAndFollowsItsLinks ( ) throws Exception
   {
      final JButton help = firstPanelButton ( "Help" );
      // invokeLater lets the test poll for the editor while the click is handled.
      SwingUtilities.invokeLater ( new Runnable ( ) { public void run ( ) { help.doClick ( ); } } );
      waitFor ( new Callable ( ) { public Object call ( ) { return !all ( JEditorPane.class ).isEmpty ( ); } } );
      final JEditorPane editor = ( JEditorPane ) find ( JEditorPane.class );
      assertTrue ( SwingUtilities.getWindowAncestor ( editor ) instanceof JFrame );
      // The page may load after the editor shows, so a word of its text is polled for.
      waitFor ( new Callable ( )
      {
         public Object call ( ) { return editor.getText ( ).contains ( "Registering" ); }
      } );

      // A link to the register anchor, resolved against the page's own URL.
      final URL link = new URL ( editor.getPage ( ) , "#register" );
      SwingUtilities.invokeLater ( new Runnable ( )
      {
         public void run ( )
         {
            editor.fireHyperlinkUpdate ( new HyperlinkEvent ( editor , HyperlinkEvent.EventType.ACTIVATED , link ) );
         }
      } );
      final JViewport viewport = ( JViewport ) editor.getParent ( );
      // A view that has moved down from the top shows that the anchor was followed.
      waitFor ( new Callable ( )
      {
         public Object call ( ) { return viewport.getViewPosition ( ).y > 0; }
      } );
      // A short pause lets any error dialog caused by the link appear before the check that none
      // is showing.
      Thread.sleep ( 200 );
      assertTrue ( "no help error" , all ( JDialog.class ).isEmpty ( ) );
   }
}
