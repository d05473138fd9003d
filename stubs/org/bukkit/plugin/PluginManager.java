// Stand-in for Bukkit's PluginManager (an interface in Bukkit): plug-ins by name, and event dispatch to every
// @EventHandler method whose parameter type fits the event, in the order they were registered.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Plugin> enabled = new ArrayList<>();
    private final List<Object[]> handlers = new ArrayList<>();

    public void enablePlugin(String name, Plugin plugin, Runnable onEnable) {
        plugins.put(name, plugin);
        enabled.add(plugin);
        Bukkit.getServer().print("[Server] Enabling " + name);
        onEnable.run();
    }

    public Plugin getPlugin(String name) { return plugins.get(name); }
    public boolean isPluginEnabled(Plugin plugin) { return enabled.contains(plugin); }

    public void disablePlugin(Plugin plugin) {
        if (!enabled.remove(plugin)) return;
        plugins.forEach((name, each) -> {
            if (each == plugin) Bukkit.getServer().print("[Server] Disabling " + name);
        });
        handlers.removeIf(handler -> handler[0] == plugin);
        // Cancels every plug-in's tasks here, while Bukkit cancels only the disabled plug-in's.
        Bukkit.getServer().getScheduler().cancelAllTasks();
        try {
            plugin.onDisable();
        } catch (RuntimeException e) {
            Bukkit.getServer().print("[Server] Error occurred while disabling: " + e);
            e.printStackTrace();
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned here, while Bukkit also finds non-public handlers
        // declared in the listener's class.
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Object[] {plugin, listener, method});
            }
    }

    public void callEvent(Event event) {
        for (Object[] handler : new ArrayList<>(handlers)) {
            Method method = (Method) handler[2];
            // Every fitting handler runs, with no priority sorting or ignoreCancelled skip as in
            // Bukkit.
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(handler[1], event);
            } catch (InvocationTargetException e) {
                Bukkit.getServer().print("[Server] Could not pass event " + event.getClass().getSimpleName() + ": " + e.getCause());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
