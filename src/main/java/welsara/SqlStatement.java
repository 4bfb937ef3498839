/*
 * Holds a statement's SQL text; each subclass decides in accept how a SqlVisitor receives it.
 */
package welsara;

import java.sql.SQLException;

abstract class SqlStatement {
   private final String sql;

   SqlStatement(PluginApi api, String sql) {
      this.sql = sql;
   }

   public String getSql() {
      return this.sql;
   }

   public abstract void accept(SqlVisitor visitor) throws SQLException;
}
