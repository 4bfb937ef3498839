/*
 * Joins PluginModule and ConnectionProvider into one type, adding no members.
 */
package welsara;

public interface ConnectionModule extends PluginModule, ConnectionProvider {
}
