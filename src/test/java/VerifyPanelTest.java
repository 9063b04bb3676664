/*
 * Walks a fresh installation through the licence screen and then the register-or-evaluate card.
 * setUp puts License.txt and the RestoreBack.fst marker in the working folder before start, so
 * each test opens on the licence. One test reads the licence and agrees to it, one goes on to the
 * first panel, and one checks that registration refuses bad input without moving on or altering
 * the licence.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.FutureTask;

import javax.swing.JEditorPane;
import javax.swing.JRadioButton;

import org.junit.Before;
import org.junit.Test;

public class VerifyPanelTest extends Gui
{
   private final File license = new File ( "License.txt" );
   private final File marker = new File ( "RestoreBack.fst" );

   /** A new installation: the marker and the licence beside it, then the program started. */
   @Before
   public void setUp ( ) throws Exception
   {
      // The licence is copied in fresh each time, so every test starts from the same terms.
      Files.copy ( new File ( "../../License.txt" ).toPath ( ) , license.toPath ( ) ,
         StandardCopyOption.REPLACE_EXISTING );
      marker.createNewFile ( );
      start ( );
   }

   @Test
   public void licenceIsShownAndIAgreeLeadsToTheRegisterCard ( ) throws Exception
   {
      // The licence's first line serves as the text the pane must show.
      String title = Files.readAllLines ( license.toPath ( ) ).get ( 0 );
      assertTrue ( ( ( JEditorPane ) find ( JEditorPane.class ) ).getText ( ).contains ( title ) );

      click ( button ( "I agree" ) );

      assertTrue ( ( ( JRadioButton ) find ( JRadioButton.class , "Evaluate the software" ) ).isSelected ( ) );
      // Agreeing alone must not open the first panel, and it removes the marker.
      assertTrue ( all ( FirstPanel.class ).isEmpty ( ) );
      assertFalse ( marker.exists ( ) );
   }

   @Test
   public void evaluateAndNextOpenTheFirstPanel ( ) throws Exception
   {
      click ( button ( "I agree" ) );
      click ( ( JRadioButton ) find ( JRadioButton.class , "Evaluate the software" ) );
      click ( button ( "Next" ) );

      assertEquals ( 1 , all ( FirstPanel.class ).size ( ) );
   }

   @Test
   public void registerNowRefusesAnEmptyNameAndAWrongSerial ( ) throws Exception
   {
      String terms = new String ( Files.readAllBytes ( license.toPath ( ) ) );
      click ( button ( "I agree" ) );
      click ( ( JRadioButton ) find ( JRadioButton.class , "Register now" ) );
      // Choosing Register now disables Next until registration succeeds.
      assertFalse ( button ( "Next" ).isEnabled ( ) );

      FutureTask answered = answer ( "OK" );
      click ( button ( "Register" ) );
      assertEquals ( "Empty User Name field!" , answered.get ( ) );
      // After a refusal the Register button is still showing, so the card did not advance.
      assertTrue ( button ( "Register" ).isShowing ( ) );

      type ( field ( 0 ) , "Jane User" );
      type ( field ( 1 ) , "jane@example.com" );
      // The third field holds the serial, here one that must be rejected.
      type ( field ( 2 ) , "0" );
      answered = answer ( "OK" );
      click ( button ( "Register" ) );
      assertEquals ( "Registeration  failed!" , answered.get ( ) );
      assertTrue ( button ( "Register" ).isShowing ( ) );
      assertTrue ( all ( FirstPanel.class ).isEmpty ( ) );
      // A failed registration must leave the licence file byte-for-byte as it was.
      assertEquals ( terms , new String ( Files.readAllBytes ( license.toPath ( ) ) ) );
   }
}
