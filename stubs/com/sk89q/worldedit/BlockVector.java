package com.sk89q.worldedit;

/** Stand-in for WorldEdit's block position, as a WorldGuard region's corners give it. */
public class BlockVector {
    private final double x;
    private final double y;
    private final double z;

    public BlockVector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
