/*
 * Logs a message with a JDBC connection at FINE level, so nothing shows unless that logger allows
 * FINE.
 */
package welsara;

import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

final class ConnectionTracer {
   private static final Logger LOGGER = Logger.getLogger(ConnectionTracer.class.getName());

   static void trace(Connection connection, String message) {
      // The message runs straight into the connection's toString, with no separator.
      LOGGER.log(Level.FINE, "{0}{1}", new Object[]{message, connection});
   }
}
