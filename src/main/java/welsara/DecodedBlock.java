/*
 * Declares an empty final class with no state or behaviour.
 */
package welsara;

final class DecodedBlock {
}
