/*
 * Splits a character stream into JSON tokens, reading one character at a time with a single
 * character of lookahead. nextToken skips whitespace, records where the token starts, and branches
 * on its first character: structural marks become types 1 to 6, while strings, literals and
 * numbers become value tokens carrying their Java value. read counts the characters consumed and
 * supplies error positions; setInput resets all state so one lexer can be reused on new input.
 */
package welsara;

import java.io.IOException;
import java.io.Reader;

final class JsonLexer {
   private Reader in;
   private int read;
   private int position;
   /**
    * -2 means nothing is buffered; -1 is kept for the reader's end of input, so the two can't be
    * confused.
    */
   private int peeked = -2;

   JsonLexer(Reader in) {
      this.in = in;
   }

   void setInput(Reader in) {
      this.in = in;
      this.read = 0;
      this.position = 0;
      this.peeked = -2;
   }

   int getPosition() {
      return this.position;
   }

   private int peek() throws IOException {
      if (this.peeked == -2) {
         this.peeked = this.in.read();
      }

      return this.peeked;
   }

   private int next() throws IOException {
      int c = this.peek();
      this.peeked = -2;
      if (c != -1) {
         // End of input is not counted, so read stays at the input's length however often -1 comes
         // back.
         ++this.read;
      }

      return c;
   }

   // Reads the next character, which must not be the end of input
   private char nextChar() throws IOException, ParseException {
      int c = this.next();
      if (c == -1) {
         throw new ParseException(this.read, 0, "end of input");
      }

      return (char)c;
   }

   // Returns the next token, or null at the end of input
   JsonToken nextToken() throws IOException, ParseException {
      int c;
      while ((c = this.peek()) == ' ' || c == '\t' || c == '\n' || c == '\r') {
         this.next();
      }

      // position is the offset of the token's first character: in {"a":} the closing brace is at
      // offset 5, which the error message reports.
      this.position = this.read;
      if (c == -1) {
         return null;
      }

      // Index plus one gives the type: '{' 1, '}' 2, '[' 3, ']' 4, ',' 5, ':' 6.
      int structural = "{}[],:".indexOf(c);
      if (structural >= 0) {
         this.next();
         return new JsonToken(structural + 1, null);
      } else if (c == '"') {
         this.next();
         return new JsonToken(JsonParser.VALUE_TOKEN, this.string());
      } else if (c == 't') {
         return this.literal("true", Boolean.TRUE);
      } else if (c == 'f') {
         return this.literal("false", Boolean.FALSE);
      } else if (c == 'n') {
         return this.literal("null", null);
      } else if (c == '-' || c >= '0' && c <= '9') {
         return this.number();
      } else {
         throw new ParseException(this.position, 0, (char)c);
      }
   }

   private JsonToken literal(String word, Object value) throws IOException, ParseException {
      for(int index = 0; index < word.length(); ++index) {
         char c = this.nextChar();
         if (c != word.charAt(index)) {
            // read minus one is the offset of the mismatching character: in [tru] the ']' is the
            // fifth character read, so position 4 is reported.
            throw new ParseException(this.read - 1, 0, c);
         }
      }

      return new JsonToken(JsonParser.VALUE_TOKEN, value);
   }

   private JsonToken number() throws IOException, ParseException {
      StringBuilder text = new StringBuilder();
      // Takes any run of these characters, so 1-2 is gathered whole and only fails at conversion;
      // at end of input peek gives -1, which indexOf never finds.
      while ("0123456789+-.eE".indexOf(this.peek()) >= 0) {
         text.append((char)this.next());
      }

      String number = text.toString();
      try {
         // Without '.', 'e' or 'E' the text becomes a Long, so -7 gives -7L while 2.5e0 gives the
         // Double 2.5; an integer beyond long range fails conversion below.
         boolean integer = number.indexOf('.') < 0 && number.indexOf('e') < 0 && number.indexOf('E') < 0;
         return new JsonToken(JsonParser.VALUE_TOKEN, integer ? (Object)Long.valueOf(number) : Double.valueOf(number));
      } catch (NumberFormatException e) {
         // Reports the whole gathered text at the token's start, as [1-2] gives (1-2) at position
         // 1.
         throw new ParseException(this.position, 0, number);
      }
   }

   private String string() throws IOException, ParseException {
      StringBuilder text = new StringBuilder();
      char c;
      while ((c = this.nextChar()) != '"') {
         if (c == '\\') {
            c = this.nextChar();
            int escape = "\"\\/bfnrt".indexOf(c);
            if (escape >= 0) {
               // The same index in both strings maps each escape letter to its character, e.g. 'n'
               // at index 5 to a newline.
               c = "\"\\/\b\f\n\r\t".charAt(escape);
            } else if (c == 'u') {
               int code = 0;
               for(int index = 0; index < 4; ++index) {
                  int digit = Character.digit(this.nextChar(), 16);
                  if (digit < 0) {
                     throw new ParseException(this.read - 1, 0, "escape");
                  }

                  // Four hex digits build one char: 0041 gives 0x41, the letter A.
                  code = code * 16 + digit;
               }

               c = (char)code;
            } else {
               // Any other escaped letter is reported at its own offset: in "\x" the x sits at
               // position 2.
               throw new ParseException(this.read - 1, 0, c);
            }
         }

         text.append(c);
      }

      return text.toString();
   }
}
