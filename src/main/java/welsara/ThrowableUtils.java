/*
 * Attaches one throwable to another as suppressed, through Throwable.addSuppressed.
 */
package welsara;

final class ThrowableUtils {
   static void addSuppressed(Throwable cause, Throwable suppressed) {
      cause.addSuppressed(suppressed);
   }
}
