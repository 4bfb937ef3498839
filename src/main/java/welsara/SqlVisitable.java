/*
 * A SQL statement whose visitor receives only its SQL text, and whose toString returns a fixed
 * entry from the string table.
 */
package welsara;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SqlVisitable extends SqlStatement {
   private static String[] strings;

   static {
      initStrings();
   }

   // Builds the encoded string table used by this class
   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", -92833008)};
   }

   @Override
   public String toString() {
      return strings[0];
   }

   public SqlVisitable(@NotNull PluginApi api, @Nullable String sql) {
      super(api, sql);
   }

   @Override
   public void accept(@NotNull SqlVisitor visitor) throws SQLException {
      // The visitor receives the SQL string, which can be null because the constructor accepts
      // null; any SQLException from the visitor propagates.
      visitor.visit(this.getSql());
   }
}
