/*
 * A DataSource with no pooling that opens each connection straight from a given JDBC Driver, using
 * a fixed URL and Properties. Each new connection is passed to ConnectionTracer with a label from
 * the string table. Log writer and unwrap calls go to UnsupportedOperations, and the login timeout
 * reads and writes DriverManager's global setting.
 */
package welsara;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.jetbrains.annotations.NotNull;

public final class DriverDataSource implements DataSource {
   private final String url;
   private final Driver driver;
   private final Properties properties;
   /**
    * Holds a single entry, used as the trace label for every connection.
    */
   private static String[] strings;

   static {
      initStrings();
   }

   @Override
   public void setLogWriter(PrintWriter writer) {
      this.doSetLogWriter(writer);
   }

   public DriverDataSource(@NotNull String url, @NotNull Driver driver, @NotNull Properties properties) {
      this.url = url;
      this.driver = driver;
      this.properties = properties;
   }

   @Override
   public Logger getParentLogger() {
      return null;
   }

   @Override
   public boolean isWrapperFor(@NotNull Class iface) {
      // Reports that no interface is wrapped, which matches unwrap being unsupported.
      return false;
   }

   // Builds the encoded string table used by this class
   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", 1138771898)};
   }

   @Override
   public Connection getConnection() throws SQLException {
      // Under JDBC, connect returns null when the driver does not accept the URL; that null is
      // traced and returned unchanged.
      Connection connection = this.driver.connect(this.url, this.properties);
      ConnectionTracer.trace(connection, strings[0]);
      return connection;
   }

   @Override
   public Connection getConnection(@NotNull String username, @NotNull String password) throws SQLException {
      // The given username and password are not used; the connection comes only from the stored
      // URL and Properties.
      return this.getConnection();
   }

   public Void doSetLogWriter(@NotNull PrintWriter writer) {
      return UnsupportedOperations.unsupported();
   }

   @Override
   public PrintWriter getLogWriter() {
      return UnsupportedOperations.unsupported();
   }

   @Override
   public int getLoginTimeout() {
      // DriverManager's timeout is global, so it covers every driver in the JVM, not just this
      // source.
      return DriverManager.getLoginTimeout();
   }

   @Override
   public void setLoginTimeout(int seconds) {
      DriverManager.setLoginTimeout(seconds);
   }

   @Override
   public Object unwrap(@NotNull Class iface) {
      return UnsupportedOperations.unsupported();
   }
}
