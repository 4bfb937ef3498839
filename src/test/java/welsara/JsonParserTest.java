/*
 * Tests JsonParser end to end: the value types built from nested input, the containers taken from
 * a custom ContainerFactory, and the exact wording and position of parse errors.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JsonParserTest {
   @Test
   void parsesNestedValues() {
      // Integers must come back as Long and decimals or exponents as Double, so 1 is 1L and 2.5e0
      // is 2.5; the string decodes to x, newline, A and slash.
      Object parsed = new JsonParser().parse("{\"a\":[1,2.5e0,\"x\\n\\u0041\\/\",true,null,-7], \"b\":{}, \"c\":[[]]}");
      JsonObject object = assertInstanceOf(JsonObject.class, parsed);
      assertEquals(Arrays.asList(1L, 2.5, "x\nA/", true, null, -7L), assertInstanceOf(JsonArray.class, object.get("a")));
      assertEquals(new JsonObject(), object.get("b"));
      // List equality compares elements only, so a JsonArray holding an empty JsonArray equals
      // List.of(List.of()).
      assertEquals(List.of(List.of()), object.get("c"));
   }

   @Test
   void buildsTheFactorysContainers() throws Exception {
      ContainerFactory factory = new ContainerFactory() {
         public List createArrayContainer() {
            return new LinkedList();
         }

         public Map createObjectContainer() {
            return new LinkedHashMap();
         }
      };
      // The factory's LinkedList and LinkedHashMap are expected at every nesting level, the inner
      // object included.
      Map parsed = (Map)new JsonParser().parse(new StringReader("{\"a\":[{}]}"), factory);
      assertInstanceOf(LinkedHashMap.class, parsed);
      assertInstanceOf(LinkedHashMap.class, assertInstanceOf(LinkedList.class, parsed.get("a")).get(0));
   }

   @Test
   void reportsWhatIsUnexpectedAndWhere() {
      assertMessage("{\"a\":}", "Unexpected token Token(2, null) at position 5");
      // Empty input is expected to be reported as a token of type -1 at position 0.
      assertMessage("", "Unexpected token Token(-1, null) at position 0");
      // Data after a complete value is an error: the 2 after [1] is a value token, type 0, at
      // position 4.
      assertMessage("[1] 2", "Unexpected token Token(0, 2) at position 4");
      assertMessage("[1,@]", "Unexpected character (@) at position 3");
      assertMessage("[tru]", "Unexpected character (]) at position 4");
      assertMessage("\"\\x\"", "Unexpected character (x) at position 2");
      // The number scanner takes 1-2 whole, so the failure names that text at its start.
      assertMessage("[1-2]", "Unexpected character (1-2) at position 1");
   }

   private static void assertMessage(String json, String message) {
      ParseException thrown = assertThrows(ParseException.class, () -> new JsonParser().parse(json));
      assertEquals(message, thrown.getMessage());
   }
}
