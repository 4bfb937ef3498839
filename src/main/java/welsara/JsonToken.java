/*
 * Pairs a token type with its value; toString gives the Token(type, value) form seen in parse
 * error messages.
 */
package welsara;

final class JsonToken {
   final int type;
   final Object value;

   JsonToken(int type, Object value) {
      this.type = type;
      this.value = value;
   }

   @Override
   public String toString() {
      return "Token(" + this.type + ", " + this.value + ")";
   }
}
