/*
 * A single callback that receives SQL text and may fail with SQLException.
 */
package welsara;

import java.sql.SQLException;

interface SqlVisitor {
   void visit(String sql) throws SQLException;
}
