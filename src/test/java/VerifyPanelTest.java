import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.FutureTask;

import javax.swing.JEditorPane;
import javax.swing.JRadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class VerifyPanelTest
{
   private final File license = new File ( "License.txt" );
   private final File marker = new File ( "RestoreBack.fst" );

   /** A new installation: the marker and the licence beside it, then the program started. */
   @Before
   public void setUp ( ) throws Exception
   {
      Gui.clean ( );
      Files.copy ( new File ( "../../License.txt" ).toPath ( ) , license.toPath ( ) ,
         StandardCopyOption.REPLACE_EXISTING );
      marker.createNewFile ( );
      Gui.start ( );
   }

   @After
   public void tearDown ( ) throws Exception
   {
      Gui.disposeAll ( );
   }

   @Test
   public void licenceIsShownAndIAgreeLeadsToTheRegisterCard ( ) throws Exception
   {
      String title = Files.readAllLines ( license.toPath ( ) ).get ( 0 );
      assertTrue ( ( ( JEditorPane ) Gui.find ( JEditorPane.class ) ).getText ( ).contains ( title ) );

      Gui.click ( Gui.button ( "I agree" ) );

      assertTrue ( ( ( JRadioButton ) Gui.find ( JRadioButton.class , "Evaluate the software" ) ).isSelected ( ) );
      assertTrue ( Gui.all ( FirstPanel.class ).isEmpty ( ) );
      assertFalse ( marker.exists ( ) );
   }

   @Test
   public void evaluateAndNextOpenTheFirstPanel ( ) throws Exception
   {
      Gui.click ( Gui.button ( "I agree" ) );
      Gui.click ( ( JRadioButton ) Gui.find ( JRadioButton.class , "Evaluate the software" ) );
      Gui.click ( Gui.button ( "Next" ) );

      assertEquals ( 1 , Gui.all ( FirstPanel.class ).size ( ) );
   }

   @Test
   public void registerNowRefusesAnEmptyNameAndAWrongSerial ( ) throws Exception
   {
      String terms = new String ( Files.readAllBytes ( license.toPath ( ) ) );
      Gui.click ( Gui.button ( "I agree" ) );
      Gui.click ( ( JRadioButton ) Gui.find ( JRadioButton.class , "Register now" ) );
      assertFalse ( Gui.button ( "Next" ).isEnabled ( ) );

      FutureTask answered = Gui.answer ( "OK" );
      Gui.click ( Gui.button ( "Register" ) );
      assertEquals ( "Empty User Name field!" , answered.get ( ) );
      assertTrue ( Gui.button ( "Register" ).isShowing ( ) );

      Gui.type ( Gui.field ( 0 ) , "Jane User" );
      Gui.type ( Gui.field ( 1 ) , "jane@example.com" );
      Gui.type ( Gui.field ( 2 ) , "0" );
      answered = Gui.answer ( "OK" );
      Gui.click ( Gui.button ( "Register" ) );
      assertEquals ( "Registeration  failed!" , answered.get ( ) );
      assertTrue ( Gui.button ( "Register" ).isShowing ( ) );
      assertTrue ( Gui.all ( FirstPanel.class ).isEmpty ( ) );
      assertEquals ( terms , new String ( Files.readAllBytes ( license.toPath ( ) ) ) );
   }
}
