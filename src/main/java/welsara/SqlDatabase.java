/*
 * Marker type for a SQL database; PluginApi.setDatabase and PluginState hold one.
 */
package welsara;

public interface SqlDatabase {
}
