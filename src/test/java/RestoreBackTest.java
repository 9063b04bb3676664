/*
 * Starts the program and checks that the first panel shows four buttons, one in the row of each
 * title, each with an icon of nonzero width.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;

import org.junit.Test;

public class RestoreBackTest extends Gui
{
   @Test
   public void startOpensTheFirstPanelWithItsFourButtons ( ) throws Exception
   {
      start ( );

      FirstPanel panel = ( FirstPanel ) find ( FirstPanel.class );
      assertEquals ( 4 , all ( JButton.class ).size ( ) );
      String[  ] titles = { "Backup" , "Update" , "Restore" , "Help" };
      for ( int i = 0; i < titles.length; i++ )
         assertTrue ( titles[ i ] , firstPanelButton ( titles[ i ] ).getIcon ( ).getIconWidth ( ) > 0 );
      assertTrue ( panel.isShowing ( ) );
   }
}
