/*
 * Marker type with no members; PluginState holds the current provider.
 */
package welsara;

public interface ConnectionProvider {
}
