package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's scheduler: repeating tasks, run as the server ticks. */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private static class Task {
        final JavaPlugin plugin;
        final Runnable runnable;
        final long period;
        long nextRun;

        Task(JavaPlugin plugin, Runnable runnable, long nextRun, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }

    /** The task first runs delay ticks from now (on the next tick at the earliest), then every period ticks (1 at the least). */
    void schedule(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        // A negative period repeats every tick here; in Bukkit it runs the task once.
        tasks.add(new Task(plugin, runnable, currentTick + Math.max(1, delay), Math.max(1, period)));
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /** One server tick: runs each task that is due. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.nextRun <= currentTick) {
                task.nextRun = currentTick + task.period;
                task.runnable.run();
            }
        }
    }
}
