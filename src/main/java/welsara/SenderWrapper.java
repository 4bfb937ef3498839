/*
 * Hides the platform's sender type behind a name and an untyped sender object.
 */
package welsara;

public interface SenderWrapper {
   String getName();

   Object getSender();
}
