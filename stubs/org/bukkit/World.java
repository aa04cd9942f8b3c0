package org.bukkit;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for a Bukkit world: its name and the solid blocks placed in it. */
public class World {
    private final String name;
    private final Map<String, Integer> highestBlocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setBlock(int x, int y, int z) {
        highestBlocks.merge(x + "," + z, y, Math::max);
    }

    /** The y of the highest block placed in the location's column, 0 where there is none. */
    public int getHighestBlockYAt(Location location) {
        return highestBlocks.getOrDefault(location.getBlockX() + "," + location.getBlockZ(), 0);
    }

    @Override
    public String toString() {
        return name;
    }
}
