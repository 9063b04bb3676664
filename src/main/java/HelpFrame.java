/*
 * Opens a read-only help browser. It loads an HTML index from the classpath into an editor pane
 * inside a scrolling frame and follows links as they are clicked. A link aimed at an HTML frame
 * updates only that frame of the current document. Any other link replaces the page, and a failed
 * load is reported through Message.helpError. The constructor shows the frame itself, so a caller
 * only needs to create the object.
 */
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class HelpFrame extends JFrame
{
   private JEditorPane editor;
   private JScrollPane pane;

   public HelpFrame ( )
   {
      try
      {
         setTitle ( "Help!" ); setSize ( 600 , 400 );
         // The window icon is the same image used on the start screen's help button.
         URL url = HelpFrame.class.getResource ( "Help1.gif" );
         setIconImage ( Toolkit.getDefaultToolkit ( ).getImage ( url ) );

         addWindowListener ( new WindowAdapter ( )
         {
            public void windowClosing ( WindowEvent evt )
            {
               dispose ( );
            }
         } );
         try
         {
            // The leading slash makes this path start at the classpath root, unlike the icon name,
            // which is relative to this class's package.
            URL searchIn = HelpFrame.class.getResource ( "/Help/index.htm" );
            editor = new JEditorPane ( searchIn );
         }
         catch ( IOException ioe )
         {
            // Returning here leaves the frame without content and never shown.
            Message.helpError ( this ); return;
         }

         int vScrollPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS;
         int hScrollPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS;

         // The pane must not be editable, because Swing only fires hyperlink events from a
         // non-editable editor pane.
         editor.setEditable ( false );
         editor.addHyperlinkListener ( new HyperlinkListener ( )
         {
            public void hyperlinkUpdate ( HyperlinkEvent event )
            {
               // Only clicks act; mouse entering or leaving a link is ignored.
               if ( event.getEventType ( ) ==
                  HyperlinkEvent.EventType.ACTIVATED )
               {
                  JEditorPane source = ( JEditorPane ) event.getSource ( );
                  HTMLFrameHyperlinkEvent frameEvent = null;

                  // Links inside a frameset are handed to the document so that only the target
                  // frame loads the new page.
                  if ( event instanceof HTMLFrameHyperlinkEvent )
                  {
                     frameEvent = ( HTMLFrameHyperlinkEvent ) event;
                     HTMLDocument document = ( HTMLDocument ) source.getDocument ( );
                     document.processHTMLFrameHyperlinkEvent ( frameEvent );
                  }
                  else
                  {
                     try
                     {
                        // Any failure from setPage is caught, including unchecked errors, and
                        // reported without closing the window.
                        source.setPage ( event.getURL ( ) );
                     }
                     catch ( Throwable t )
                     {
                        Message.helpError ( HelpFrame.this );
                     }
                  }
               }
            }
         } );
         pane = new JScrollPane ( editor , vScrollPolicy , hScrollPolicy );
         getContentPane ( ).add ( pane );
         show ( );
      }
      catch ( Exception e )
      {
         // Any other failure during setup is printed to standard error, and the frame may be left
         // half built and hidden.
         e.printStackTrace ( );
      }
   }
}
