/*
 * Checks ExpressStream buffering four bytes over a byte array: writes that fit stay held, a write
 * that would overflow first sends out what was held, and close sends the rest.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class ExpressStreamTest
{
   @Test
   public void bytesReachTheStreamInOrderWhenTheBufferFillsOrIsFlushed ( ) throws Exception
   {
      ByteArrayOutputStream out = new ByteArrayOutputStream ( );
      ExpressStream stream = new ExpressStream ( out , 4 );
      stream.write ( 'a' );
      stream.write ( "bc".getBytes ( ) , 0 , 2 );
      assertEquals ( 0 , out.size ( ) );
      // With "abc" held, three more bytes would pass four, so "abc" goes out and "def" is held.
      stream.write ( "def".getBytes ( ) , 0 , 3 );
      assertEquals ( "abc" , out.toString ( ) );
      stream.write ( "ghijk".getBytes ( ) , 0 , 5 );
      assertEquals ( "abcdefghijk" , out.toString ( ) );
      stream.write ( 'l' );
      stream.close ( );
      assertArrayEquals ( "abcdefghijkl".getBytes ( ) , out.toByteArray ( ) );
   }
}
