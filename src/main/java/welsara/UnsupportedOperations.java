/*
 * Always throws UnsupportedOperationException; the generic return type lets callers use it where a
 * value is returned.
 */
package welsara;

final class UnsupportedOperations {
   static <T> T unsupported() {
      throw new UnsupportedOperationException();
   }
}
