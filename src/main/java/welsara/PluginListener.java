/*
 * Root marker type for anything registered as a listener; it has no members.
 */
package welsara;

public interface PluginListener {
}
