// Stand-in for Bukkit's BukkitScheduler (an interface in Bukkit): the synchronous tasks, run tick by tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

public class BukkitScheduler {
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long currentTick;

    synchronized void schedule(BukkitRunnable task, long delay) {
        task.nextRun = currentTick + Math.max(1, delay);
        tasks.add(task);
    }

    /** Advances one tick and runs each task that is due; a task started during the tick first runs at the next. */
    public void tick() {
        List<BukkitRunnable> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            tasks.removeIf(BukkitRunnable::isCancelled);
            for (BukkitRunnable task : tasks) if (task.nextRun <= currentTick) due.add(task);
        }
        for (BukkitRunnable task : due) {
            if (task.isCancelled()) continue;
            task.run();
            task.nextRun += task.period;
        }
    }

    public synchronized void cancelAllTasks() {
        tasks.forEach(BukkitRunnable::cancel);
        tasks.clear();
    }
}
