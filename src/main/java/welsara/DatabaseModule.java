/*
 * Joins PluginModule and SqlDatabase into one type, adding no members.
 */
package welsara;

public interface DatabaseModule extends PluginModule, SqlDatabase {
}
