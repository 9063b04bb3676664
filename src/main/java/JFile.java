import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

/**
 * File whose toString gives only the name, for display; the static totals hold the last
 * getAllFiles result and are shared by every caller.
 */
public class JFile extends File
{
   private static long size;
   private static int number;

   class AlphaComparator implements Comparator
   {
      public int compare ( Object obj1 , Object obj2 )
      {
         File file1 = ( File ) obj1;
         File file2 = ( File ) obj2;

         return file1.getName ( ).compareTo ( file2.getName ( ) );
      }
   }

   public JFile ( String pathname )
   {
      super ( pathname );
   }

   public JFile ( String parent , String child )
   {
      super ( parent , child );
   }

   public JFile ( JFile parent , String child )
   {
      super ( parent , child );
   }

   public JFile ( File file )
   {
      // A JFile argument would pass only its name here and lose its parent path; listAll wraps
      // only plain File objects from listFiles.
      this ( file.toString ( ) );
   }

   /**
    * Returns subdirectories first, then files, each group ordered by String.compareTo, so "B"
    * comes before "a"; returns null for a non-directory and an empty array for a directory
    * that cannot be listed.
    */
   public JFile[  ] listAll ( )
   {
      if ( isDirectory ( ) )
      {
         List dirs = new ArrayList ( ); List files = new ArrayList ( );
         List all = new ArrayList ( );

         File rawFiles[  ] = super.listFiles ( );
         if ( rawFiles == null )
            return new JFile[ 0 ];
         for ( int i = 0; i < rawFiles.length; i++ )
         {
            if ( rawFiles[ i ].isDirectory ( ) )
               dirs.add ( rawFiles[ i ] );
            else
               files.add ( rawFiles[ i ] );
         }

         AlphaComparator cmp = new AlphaComparator ( );
         Collections.sort ( dirs , cmp );
         Collections.sort ( files , cmp );

         ListIterator dirsI = dirs.listIterator ( );
         ListIterator filesI = files.listIterator ( );

         while ( dirsI.hasNext ( ) )
         {
            File file = ( File ) dirsI.next ( );
            all.add ( new JFile ( file ) );
         }
         while ( filesI.hasNext ( ) )
         {
            File file = ( File ) filesI.next ( );
            all.add ( new JFile ( file ) );
         }

         ListIterator listIterator = all.listIterator ( );
         JFile result[  ] = new JFile[ all.size ( ) ];
         int counter = 0;

         while ( listIterator.hasNext ( ) )
         {
            result[ counter ] = ( JFile ) listIterator.next ( );
            counter++;
         }

         return result;
      }
      else
      {
         return null;
      }
   }

   // Returns only the name of the file, not its full path
   public String toString ( )
   {
      return super.getName ( );
   }

   // Recursively collects all plain files below the given files into list
   public static File[  ] getAllFiles ( File files[  ] , List list )
   {
      // Adds to the caller's list, so the totals also count whatever the list already held; pass
      // an empty list to count only these files. A directory that cannot be read lists as null
      // and adds nothing.
      for ( int i = 0; files != null && i < files.length; i++ )
      {
         if ( files[ i ].isDirectory ( ) )
            getAllFiles ( files[ i ].listFiles ( ) , list );
         else
            list.add ( files[ i ] );
      }
      ListIterator iterator = list.listIterator ( );
      File result[  ] = new File[ list.size ( ) ];

      // Reset the counters !!
      number = 0; size = 0;

      // Files of 100 and 250 bytes give size 350 and number 2.
      while ( iterator.hasNext ( ) )
      {
         result[ number ] = ( File ) iterator.next ( );
         size += result[ number ].length ( );
         number++;
      }

      return result;
   }

   // Convenience method that returns the total no of files in the last call of
   // getAllFiles(  )
   public static int getNumberOfFiles ( )
   {
      return number;
   }

   public static long getSize ( )
   {
      return size;
   }
}
