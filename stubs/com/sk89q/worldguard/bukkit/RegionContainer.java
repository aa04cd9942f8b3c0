package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;

/** Stand-in for WorldGuard's region container: one region manager a world. */
public class RegionContainer {
    private final Map<World, RegionManager> managers = new HashMap<>();

    /**
     * Never null in this stub, unlike WorldGuard, which gives null where regions are off for the
     * world.
     */
    public RegionManager get(World world) {
        return managers.computeIfAbsent(world, w -> new RegionManager());
    }
}
