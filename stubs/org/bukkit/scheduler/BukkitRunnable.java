package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's runnable that schedules itself on the plugin's server. */
public abstract class BukkitRunnable implements Runnable {
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        // Scheduling twice adds a second task here; Bukkit throws IllegalStateException.
        plugin.getServer().getScheduler().schedule(plugin, this, delay, period);
    }
}
