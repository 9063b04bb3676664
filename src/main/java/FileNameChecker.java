public class FileNameChecker
{
   /** Will tell if a file name is valid or not. File name should NOT
     *  contain any of the paths.
     */
   public static boolean isValidFileName ( String fileName )
   {
      char list[  ] = { '>' , '/' , '\\' , '*' , '|' , ':' , '"' ,
         '?' , '<' , ';' };

      for ( int i = 0; i < list.length; i++ )
      {
         // An empty name passes; a null name throws NullPointerException.
         if ( fileName.indexOf ( list[ i ] ) >= 0 )
            return false;
      }

      // In short, file name cannot contain any of the characters mentioned
      // above
      return true;
   }
}
