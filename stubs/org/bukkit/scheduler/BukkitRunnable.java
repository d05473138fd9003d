// Stand-in for Bukkit's BukkitRunnable: synchronous tasks run as the stand-in's ticks advance;
// asynchronous ones run at once on the caller's thread, so that runs repeat exactly.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {
    long nextRun;
    long period;
    private volatile boolean cancelled;

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        this.period = period;
        Bukkit.getServer().getScheduler().schedule(this, delay);
        return this;
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin) {
        run();
        return this;
    }

    public void cancel() { cancelled = true; }

    public boolean isCancelled() { return cancelled; }
}
