/*
 * Makes a plugin listener also a BungeeCord Listener, adding no members.
 */
package welsara;

import net.md_5.bungee.api.plugin.Listener;

public interface EventListener extends PluginListener, Listener {
}
