/*
 * Builds nested Map and List values from the tokens of a JsonLexer, using a state machine with two
 * stacks. statusStack records which container state to resume, and vStack holds the containers
 * being filled plus any pending object key. Containers come from an optional ContainerFactory,
 * falling back to JsonObject and JsonArray. The lexer, current token and state are instance
 * fields, so one parser must not parse two inputs at once; setInput resets them at the start of
 * each parse.
 */
package welsara;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

final class JsonParser {
   /**
    * Compared against JsonToken.type; EOF_TOKEN (-1) is never produced by the lexer and is created
    * by nextToken when input runs out.
    */
   protected static final int VALUE_TOKEN = 0;
   protected static final int BEGIN_OBJECT_TOKEN = 1;
   protected static final int END_OBJECT_TOKEN = 2;
   protected static final int BEGIN_ARRAY_TOKEN = 3;
   protected static final int END_ARRAY_TOKEN = 4;
   protected static final int COMMA_TOKEN = 5;
   protected static final int COLON_TOKEN = 6;
   protected static final int EOF_TOKEN = -1;
   /**
    * Built without input; setInput supplies the reader before each parse.
    */
   private JsonLexer lexer = new JsonLexer(null);
   private JsonToken currentToken = null;
   /**
    * Uses the codes listed at parse(Reader, ContainerFactory), with -1 meaning an error was found.
    */
   private int state = 0;
   private LinkedList statusStack;

   public Object parse(String s, ContainerFactory containerFactory) {
      try {
         StringReader in = new StringReader(s);

         try {
            return this.parse(in, containerFactory);
         } catch (IOException e) {
            // The exception carries position -1 and code 2; the code 1 thrown elsewhere comes with
            // the offending token.
            throw new ParseException(-1, 2, e);
         }
      } catch (Throwable thrown) {
         // ParseException and any other throwable leave this method unchecked, even though the
         // signature declares none.
         throw sneakyThrow(thrown);
      }
   }

   public void setInput(Reader in) {
      this.lexer.setInput(in);
      this.reset();
   }

   public JsonParser() {
   }

   public void reset() {
      this.currentToken = null;
      this.state = 0;
      this.statusStack = null;
   }

   public Object parse(Reader in) throws IOException, ParseException {
      return this.parse(in, null);
   }

   private final List createArray(ContainerFactory containerFactory) {
      if (containerFactory == null) {
         return new JsonArray();
      } else {
         List list = containerFactory.createArrayContainer();
         // A factory that returns null still gets a JsonArray.
         return list == null ? new JsonArray() : list;
      }
   }

   private final void nextToken() throws IOException, ParseException {
      this.currentToken = this.lexer.nextToken();
      // A null token from the lexer means end of input; turning it into a token lets the loop
      // check its type without null checks.
      if (this.currentToken == null) {
         this.currentToken = new JsonToken(EOF_TOKEN, null);
      }

   }

   public Object parse(String s) {
      return this.parse(s, null);
   }

   // States: 0 start, 1 finished value, 2 inside object, 3 inside array, 4 after object key
   public Object parse(Reader in, ContainerFactory containerFactory) throws IOException, ParseException {
      this.setInput(in);
      LinkedList statusStack = new LinkedList();
      LinkedList vStack = new LinkedList();

      do {
         this.nextToken();
         switch (this.state) {
            case -1:
               throw new ParseException(this.getPosition(), 1, this.currentToken);
            case 0:
               switch (this.currentToken.type) {
                  case VALUE_TOKEN:
                     // A top-level scalar such as 42 goes to state 1, and the EOF that follows
                     // returns it.
                     this.state = 1;
                     statusStack.addFirst(this.state);
                     vStack.addFirst(this.currentToken.value);
                     break;
                  case BEGIN_OBJECT_TOKEN:
                     this.state = 2;
                     statusStack.addFirst(this.state);
                     vStack.addFirst(this.createObject(containerFactory));
                     break;
                  case BEGIN_ARRAY_TOKEN:
                     this.state = 3;
                     statusStack.addFirst(this.state);
                     vStack.addFirst(this.createArray(containerFactory));
                     break;
                  default:
                     this.state = -1;
                     break;
               }
               break;
            case 1:
               if (this.currentToken.type == EOF_TOKEN) {
                  // Trace for [1]: BEGIN_ARRAY pushes a list and enters state 3; VALUE appends 1;
                  // END_ARRAY with one item on vStack sets state 1; EOF returns [1].
                  return vStack.removeFirst();
               }

               // Any token after a complete top-level value, as in "1 2", is rejected.
               throw new ParseException(this.getPosition(), 1, this.currentToken);
            case 2:
               switch (this.currentToken.type) {
                  case VALUE_TOKEN:
                     // Only string keys are accepted, so {1:2} sets the error state.
                     if (this.currentToken.value instanceof String) {
                        String key = (String)this.currentToken.value;
                        vStack.addFirst(key);
                        this.state = 4;
                        statusStack.addFirst(this.state);
                     } else {
                        this.state = -1;
                     }
                     break;
                  case END_OBJECT_TOKEN:
                     // More than one item means a nested object that is already attached to its
                     // parent, so it is popped and the parent's state is resumed. The root object
                     // stays on vStack for state 1 to return.
                     if (vStack.size() > 1) {
                        statusStack.removeFirst();
                        vStack.removeFirst();
                        this.state = this.topState(statusStack);
                     } else {
                        this.state = 1;
                     }
                     break;
                  case COMMA_TOKEN:
                     // Commas are skipped without checking where they appear, so input such as
                     // [1,,2] or a trailing comma is accepted.
                     break;
                  default:
                     this.state = -1;
                     break;
               }
               break;
            case 3:
               switch (this.currentToken.type) {
                  // A scalar is appended to the open list and the state stays 3.
                  case VALUE_TOKEN:
                     ((List)vStack.getFirst()).add(this.currentToken.value);
                     break;
                  case BEGIN_OBJECT_TOKEN: {
                     // The new object is attached to its parent before it is filled, so closing it
                     // later needs only a pop.
                     List parentList = (List)vStack.getFirst();
                     Map newObject = this.createObject(containerFactory);
                     parentList.add(newObject);
                     this.state = 2;
                     statusStack.addFirst(this.state);
                     vStack.addFirst(newObject);
                     break;
                  }
                  case BEGIN_ARRAY_TOKEN: {
                     List parentList = (List)vStack.getFirst();
                     List newArray = this.createArray(containerFactory);
                     parentList.add(newArray);
                     this.state = 3;
                     statusStack.addFirst(this.state);
                     vStack.addFirst(newArray);
                     break;
                  }
                  case END_ARRAY_TOKEN:
                     // Same as for an object: a nested array is popped and the parent resumes, and
                     // the root array stays for state 1.
                     if (vStack.size() > 1) {
                        statusStack.removeFirst();
                        vStack.removeFirst();
                        this.state = this.topState(statusStack);
                     } else {
                        this.state = 1;
                     }
                     break;
                  case COMMA_TOKEN:
                     break;
                  default:
                     this.state = -1;
                     break;
               }
               break;
            case 4:
               switch (this.currentToken.type) {
                  case VALUE_TOKEN: {
                     // Trace for {"a":1}: the key "a" sits above the map with state 4; this value
                     // pops the key, puts a=1 into the map and resumes state 2 from the stack.
                     statusStack.removeFirst();
                     String key = (String)vStack.removeFirst();
                     ((Map)vStack.getFirst()).put(key, this.currentToken.value);
                     this.state = this.topState(statusStack);
                     break;
                  }
                  case BEGIN_OBJECT_TOKEN: {
                     statusStack.removeFirst();
                     String key = (String)vStack.removeFirst();
                     Map parentMap = (Map)vStack.getFirst();
                     Map newObject = this.createObject(containerFactory);
                     parentMap.put(key, newObject);
                     this.state = 2;
                     statusStack.addFirst(this.state);
                     vStack.addFirst(newObject);
                     break;
                  }
                  case BEGIN_ARRAY_TOKEN: {
                     statusStack.removeFirst();
                     String key = (String)vStack.removeFirst();
                     Map parentMap = (Map)vStack.getFirst();
                     List newArray = this.createArray(containerFactory);
                     parentMap.put(key, newArray);
                     this.state = 3;
                     statusStack.addFirst(this.state);
                     vStack.addFirst(newArray);
                     break;
                  }
                  case COLON_TOKEN:
                     // Colons are skipped without checking that one appeared, so {"a" 1} also
                     // parses.
                     break;
                  default:
                     this.state = -1;
                     break;
               }
               break;
            default:
               break;
         }

         // Checked after every token. End of input inside an unfinished container, as in [1, or
         // empty input falls into a default branch and is reported here.
         if (this.state == -1) {
            throw new ParseException(this.getPosition(), 1, this.currentToken);
         }
      } while(this.currentToken.type != EOF_TOKEN);

      throw new ParseException(this.getPosition(), 1, this.currentToken);
   }

   private final Map createObject(ContainerFactory containerFactory) {
      if (containerFactory == null) {
         return new JsonObject();
      } else {
         Map map = containerFactory.createObjectContainer();
         return map == null ? new JsonObject() : map;
      }
   }

   private final int topState(LinkedList statusStack) {
      // An empty stack gives -1, which the loop then reports as an error.
      return statusStack.size() == 0 ? -1 : (Integer)statusStack.getFirst();
   }

   public int getPosition() {
      return this.lexer.getPosition();
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Same erasure trick as in BungeePlugin: the throwable propagates unchanged and nothing is
      // returned.
      throw (T) thrown;
   }
}
