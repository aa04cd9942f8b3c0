package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for WorldGuard's regions of one world, by id; a region added again under its id replaces it. */
public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    /**
     * Exact-case lookup in this stub; WorldGuard matches region ids ignoring case.
     */
    public ProtectedRegion getRegion(String id) {
        return regions.get(id);
    }

    public Map<String, ProtectedRegion> getRegions() {
        return regions;
    }

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId(), region);
    }
}
