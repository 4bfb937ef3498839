/*
 * A listener that also reports whether it is loaded; PluginState picks these out of its listener
 * array.
 */
package welsara;

public interface PluginModule extends PluginListener {
   boolean isLoaded();
}
