/*
 * Concrete here and built from two corners, while WorldGuard's ProtectedRegion is abstract and
 * leaves cuboids to a subclass.
 */
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.BlockVector;

/** Stand-in for a WorldGuard cuboid region: its id and its corners. */
public class ProtectedRegion {
    private final String id;
    private final BlockVector minimumPoint;
    private final BlockVector maximumPoint;

    public ProtectedRegion(String id, BlockVector corner1, BlockVector corner2) {
        this.id = id;
        minimumPoint = new BlockVector(Math.min(corner1.getX(), corner2.getX()), Math.min(corner1.getY(), corner2.getY()), Math.min(corner1.getZ(), corner2.getZ()));
        maximumPoint = new BlockVector(Math.max(corner1.getX(), corner2.getX()), Math.max(corner1.getY(), corner2.getY()), Math.max(corner1.getZ(), corner2.getZ()));
    }

    public String getId() {
        return id;
    }

    public BlockVector getMinimumPoint() {
        return minimumPoint;
    }

    public BlockVector getMaximumPoint() {
        return maximumPoint;
    }
}
