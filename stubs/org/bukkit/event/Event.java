// Stand-in for Bukkit's Event: PluginManager.callEvent hands it to each @EventHandler whose parameter type fits.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
