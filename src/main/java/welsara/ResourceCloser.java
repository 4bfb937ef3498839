/*
 * Closes a resource without letting a close failure hide an exception already in flight.
 */
package welsara;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.jetbrains.annotations.Nullable;

final class ResourceCloser {
   public static final void closeWithSuppressed(@Nullable Closeable closeable, @Nullable Throwable cause) throws IOException, IllegalAccessException, InvocationTargetException {
      if (closeable != null) {
         // With no pending cause, a close failure propagates; otherwise it is added to the cause
         // as suppressed, so the original exception stays primary.
         if (cause == null) {
            closeable.close();
         } else {
            try {
               closeable.close();
            } catch (Throwable closeError) {
               ThrowableUtils.addSuppressed(cause, closeError);
            }
         }
      }

   }
}
