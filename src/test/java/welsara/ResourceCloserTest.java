/*
 * Checks closeWithSuppressed: with a cause, a failing close is added to it as suppressed; with no
 * cause, the close error itself is thrown; a null resource is accepted.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.*;

import java.io.Closeable;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class ResourceCloserTest {
   private final IOException closeError = new IOException("close");
   private final Closeable failing = () -> {
      throw this.closeError;
   };

   @Test
   void closeErrorJoinsTheCauseOrPropagates() throws Exception {
      Exception cause = new Exception("cause");
      ResourceCloser.closeWithSuppressed(this.failing, cause);
      assertArrayEquals(new Throwable[]{this.closeError}, cause.getSuppressed());
      assertSame(this.closeError, assertThrows(IOException.class, () -> ResourceCloser.closeWithSuppressed(this.failing, null)));
      ResourceCloser.closeWithSuppressed(null, cause);
   }
}
