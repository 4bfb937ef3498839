/*
 * Checks that SqlVisitable hands its SQL text to the visitor exactly once, using List.add as the
 * visitor.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SqlVisitableTest {
   @Test
   void handsItsSqlToTheVisitor() throws Exception {
      List visited = new ArrayList();
      new SqlVisitable(mock(PluginApi.class), "SELECT 1").accept(visited::add);
      assertEquals(List.of("SELECT 1"), visited);
   }
}
