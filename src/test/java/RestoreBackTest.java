import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RestoreBackTest
{
   @Before
   public void setUp ( ) throws Exception
   {
      Gui.clean ( );
   }

   @After
   public void tearDown ( ) throws Exception
   {
      Gui.disposeAll ( );
   }

   @Test
   public void startOpensTheFirstPanelWithItsFourButtons ( ) throws Exception
   {
      Gui.start ( );

      FirstPanel panel = ( FirstPanel ) Gui.find ( FirstPanel.class );
      assertEquals ( 4 , Gui.all ( JButton.class ).size ( ) );
      String[  ] titles = { "Backup" , "Update" , "Restore" , "Help" };
      for ( int i = 0; i < titles.length; i++ )
         assertTrue ( titles[ i ] , Gui.firstPanelButton ( titles[ i ] ).getIcon ( ).getIconWidth ( ) > 0 );
      assertTrue ( panel.isShowing ( ) );
   }
}
