package com.sk89q.worldguard.bukkit;

import org.bukkit.Bukkit;

/** Stand-in for WorldGuard's static access to its plugin. */
public final class WGBukkit {
    /** The server's plugin named WorldGuard, or null. */
    public static WorldGuardPlugin getPlugin() {
        return (WorldGuardPlugin) Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");
    }
}
