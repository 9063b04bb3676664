/*
 * Checks the file-gathering, byte-count, time-format and folder-listing helpers against the sample
 * tree.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class UtilityTest extends Gui
{
   @Test
   public void getFilesListsEveryPlainFileAndCountsTheirBytesOnce ( ) throws Exception
   {
      File folder = files ( );
      ArrayList list = new ArrayList ( );
      Utility.getFiles ( new File ( folder , "data" ) , list );
      Utility.getFiles ( new File ( folder , "single.txt" ) , list );

      assertEquals ( 4 , list.size ( ) );
      // alpha, beta, gamma and single total 20 bytes; the second call returning 0 shows that
      // reading the total resets it.
      assertEquals ( "alphabetagammasingle".length ( ) , Utility.getTotalBytes ( ) );
      assertEquals ( 0 , Utility.getTotalBytes ( ) );
   }

   @Test
   public void timeStringsCarryMinutesAndHours ( )
   {
      // 3723000 ms is 1 h 2 min 3 s; 3599999 ms stays below an hour, rounding down to 59:59.
      assertEquals ( "01:02:03" , Utility.getTimeString ( 3723000 ) );
      assertEquals ( "00:59:59" , Utility.getTimeString ( 3599999 ) );
   }

   @Test
   public void treeListsFoldersFirstThenFilesByName ( ) throws Exception
   {
      File folder = files ( );
      write ( new File ( folder , "B.txt" ) , "b" );
      new File ( folder , "a" ).mkdir ( );
      // Folders a and data come before the files B.txt and single.txt.
      assertEquals ( "[a, data, B.txt, single.txt]" , Arrays.toString ( new JFile ( folder.getPath ( ) ).listAll ( ) ) );
   }

   @Test
   public void aFolderThatCannotBeListedAddsNothing ( ) throws Exception
   {
      // An overridden listFiles returning null stands for a folder that cannot be read.
      File unreadable = new File ( files ( ) , "data" ) { public File[  ] listFiles ( ) { return null; } };
      ArrayList list = new ArrayList ( );
      Utility.getFiles ( unreadable , list );
      assertEquals ( 0 , JFile.getAllFiles ( new File[  ] { unreadable } , list ).length );
   }
}
