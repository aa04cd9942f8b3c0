/*
 * Builds one cuboid from two corners given in any order, keeping the smaller value on each axis as
 * the minimum.
 */
package com.sk89q.worldedit.bukkit.selections;

import org.bukkit.Location;
import org.bukkit.World;

/** Stand-in for a WorldEdit cuboid selection between two corners in a world. */
public class Selection {
    private final Location minimumPoint;
    private final Location maximumPoint;

    public Selection(World world, double x1, double y1, double z1, double x2, double y2, double z2) {
        minimumPoint = new Location(world, Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2));
        maximumPoint = new Location(world, Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2));
    }

    public World getWorld() {
        return minimumPoint.getWorld();
    }

    public Location getMinimumPoint() {
        return minimumPoint;
    }

    public Location getMaximumPoint() {
        return maximumPoint;
    }
}
