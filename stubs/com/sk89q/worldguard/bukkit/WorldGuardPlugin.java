package com.sk89q.worldguard.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the WorldGuard plugin: its regions, defined by the stand-in server's "define" line. */
public class WorldGuardPlugin extends JavaPlugin {
    private final RegionContainer regionContainer = new RegionContainer();

    public RegionContainer getRegionContainer() {
        return regionContainer;
    }
}
