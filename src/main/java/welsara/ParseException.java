/*
 * Builds its message from one of three templates chosen by errorType (0 to 2), filling in the
 * unexpected item first and then the position.
 */
package welsara;

final class ParseException extends Exception {
   private static final String[] KINDS = {"Unexpected character (%s) at position %d", "Unexpected token %s at position %d", "Unexpected exception %s at position %d"};

   ParseException(int position, int errorType, Object unexpected) {
      super(String.format(KINDS[errorType], unexpected, position));
   }
}
