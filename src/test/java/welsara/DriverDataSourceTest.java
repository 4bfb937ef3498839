/*
 * Exercises DriverDataSource over an in-memory H2 database: both connection methods must run a
 * query, the login timeout must round-trip, and the log writer and unwrap calls must throw
 * UnsupportedOperationException.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import org.h2.Driver;
import org.junit.jupiter.api.Test;

class DriverDataSourceTest {
   private final DriverDataSource source = new DriverDataSource("jdbc:h2:mem:x", new Driver(), new Properties());

   @Test
   void connectionsRunQueries() throws Exception {
      // Both connections are closed by try-with-resources; SELECT 40 + 2 gives one row whose first
      // column is 42.
      try (Connection plain = this.source.getConnection(); Connection named = this.source.getConnection("user", "secret")) {
         for (Connection connection : new Connection[]{plain, named}) {
            ResultSet result = connection.createStatement().executeQuery("SELECT 40 + 2");
            assertTrue(result.next());
            assertEquals(42, result.getInt(1));
         }
      }
   }

   @Test
   void loginTimeoutIsKeptAndLogWriterIsUnsupported() {
      this.source.setLoginTimeout(7);
      assertEquals(7, this.source.getLoginTimeout());
      assertThrows(UnsupportedOperationException.class, () -> this.source.setLogWriter(new PrintWriter(System.out)));
      assertThrows(UnsupportedOperationException.class, this.source::getLogWriter);
      assertThrows(UnsupportedOperationException.class, () -> this.source.unwrap(Connection.class));
   }
}
