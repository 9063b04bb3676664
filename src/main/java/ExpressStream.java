import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
  * This FilterOutputStream provides buffer overflow handling.
  * By this I mean that when the buffer overflows, it automatically flushes
  * itself to the underlying stream.
  * You may use it just the way you use a BufferedOutputStream.
  */
public class ExpressStream extends FilterOutputStream
{
   /**
    * Pending bytes are buffer[0..count); count never exceeds buffer.length.
    */
   private byte[  ] buffer;
   private int count;

   public ExpressStream ( OutputStream out )
   {
      this ( out , 2048 );
   }

   /**
    * size must be positive; the one-argument form uses 2048.
    */
   public ExpressStream ( OutputStream out , int size )
   {
      super ( out );
      if ( size <= 0 )
      {
         throw new IllegalArgumentException ( "Buffer size <= 0" );
      }
      buffer = new byte[ size ];
   }

   /** Flush the internal buffer */
   private void flushBuffer ( ) throws IOException
   {
      if ( count > 0 )
      {
         out.write ( buffer , 0 , count );
         count = 0;
      }
   }

   public void write ( int b ) throws IOException
   {
      if ( count >= buffer.length )
         flushBuffer ( );
      buffer[ count++ ] = ( byte ) b;
   }

   /** If there is not enough space left in the buffer for the bytes, the
     * buffer is flushed first and the bytes are then copied into it.
     */
   public void write ( byte b[  ] , int off , int len ) throws IOException
   {
      // Pending bytes are flushed first so output order is kept; with a 2048-byte buffer a write
      // of 2048 bytes goes straight to out.
      if ( len >= buffer.length )
      {
         /* If the request length reaches the size of the output buffer,
           flush the output buffer and then write the data directly.
           In this way buffered streams will cascade harmlessly.  */
         flushBuffer ( );
         out.write ( b , off , len );
         return;
      }
      // With count 2000 and len 100 only 48 bytes are free, so the buffer is emptied before
      // copying.
      if ( len > buffer.length - count )
      {
         flushBuffer ( );
      }
      System.arraycopy ( b , off , buffer , count , len );
      count += len;
   }

   /**
    * Both levels are flushed; FilterOutputStream.close calls flush, so closing also writes pending
    * bytes.
    */
   public void flush ( ) throws IOException
   {
      flushBuffer ( );
      out.flush ( );
   }
}
