/*
 * Holds an axis-aligned box in one world where snow can fall, either fixed from two corner points
 * or following a WorldGuard region. Both constructors go through createSnowRegion, which sorts the
 * corners into minLoc and maxLoc. For the WorldGuard kind, getRandomLocation and isPlayerInRegion
 * first re-read the region's current bounds, so a resized region takes effect without a reload.
 * The box then serves random spawn points and inclusive block-level membership tests.
 */
package com.belritro.mc.EnderSnow.DataTypes;

import com.belritro.mc.EnderSnow.EnderSnowPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

/** Data Type to store information about a snow region */
public class SnowRegion {	
	
    private Location minLoc;     // Minimum Location
    private Location maxLoc;     // Maximum Location

    /**
     * One generator per region, reused by getRandomNumber.
     */
    private Random random;
    
    private RegionType type;    
    private String regionNameWG; //World guard region name
    private String configName;
    
    public SnowRegion(String configName, String world, double x1, double y1, double z1, double x2, double y2, double z2) {
    	random = new Random();
    	this.type = RegionType.AREA;
    	this.regionNameWG = "";
    	this.configName = configName;    	
    	// Corners may come in any order; createSnowRegion sorts them.
    	createSnowRegion(Bukkit.getWorld(world), x1, y1, z1, x2, y2, z2);
    }
    
    /** WG Constructor */
    public SnowRegion(String configName, String world, String regionNameWG) {
    	random = new Random();
    	this.type = RegionType.WG;
    	this.configName = configName;
    	this.regionNameWG = regionNameWG;    	
    	// Starts as a zero-size box at the origin; the real bounds arrive on the first call that
    	// refreshes from WorldGuard.
    	createSnowRegion(Bukkit.getWorld(world),0,0,0,0,0,0);  //Create dummy object until world region is checked
    }
    
    private void createSnowRegion(World world, double x1, double y1, double z1, double x2, double y2, double z2) {
        //Calculate Minimum and Maximum locations.
    	double minX = 0;
    	double minY = 0;
    	double minZ = 0;
    	double maxX = 0;
    	double maxY = 0;
    	double maxZ = 0;
    	
        // Each axis is sorted on its own, and equal values take the first branch: x1=10, x2=3
        // gives minX=3, maxX=10, while x1=x2=5 sets both to 5.
        if (x1 >= x2) { minX = x2; maxX = x1;}
        if (x2 > x1)  { maxX = x2; minX = x1;}
        if (y1 >= y2) { minY = y2; maxY = y1;}
        if (y2 > y1)  { maxY = y2; minY = y1;}
        if (z1 >= z2) { minZ = z2; maxZ = z1;}
        if (z2 > z1)  { maxZ = z2; minZ = z1;}    	
    	
        //Create snow regions.
        minLoc = new Location(world, minX, minY, minZ);
        maxLoc = new Location(world, maxX, maxY, maxZ);
    }
    
    public Location getRandomLocation() {
    	//Check for re-sizing with WorldGuard here. Do this because method is called often.    	
    	switch(type) {
    		case WG:
    			// Refreshes the bounds on every call; if the region can't be found, the last known
    			// box stays.
    			createSnowRegionWG();
    			break;
    		default:
    			//Do nothing
    			break;
    	}
    	
    	//Get random location
    	double randX = getRandomNumber(minLoc.getBlockX(),maxLoc.getBlockX());
    	double randY = getRandomNumber(minLoc.getBlockY(),maxLoc.getBlockY());
    	double randZ = getRandomNumber(minLoc.getBlockZ(),maxLoc.getBlockZ());    	
    	
    	return new Location(minLoc.getWorld(),randX,randY,randZ);    	
    }
    
    private double getRandomNumber(double min, double max) {
    	// nextDouble is in [0,1), so the result never reaches max and equals min when min equals
    	// max.
    	return min + (random.nextDouble() * (max - min));
    }
    
    public boolean isPlayerInRegion(Player player) {
    	boolean isInRegion = false;
    	
    	//Check for re-sizing with WorldGuard here. Do this because method is called often.    	
    	switch(type) {
    		case WG:
    			createSnowRegionWG();
    			break;
    		default:
    			//Do nothing
    			break;
    	}
    	
    	// Bounds are compared inclusively on block coordinates and the world must also match, so a
    	// player at block x 10 counts when maxLoc's block x is 10.
    	if( player.getLocation().getBlockX() >= minLoc.getBlockX() &&
    		player.getLocation().getBlockX() <= maxLoc.getBlockX() &&
    		player.getLocation().getBlockY() >= minLoc.getBlockY() &&
    		player.getLocation().getBlockY() <= maxLoc.getBlockY() &&
    		player.getLocation().getBlockZ() >= minLoc.getBlockZ() &&
    		player.getLocation().getBlockZ() <= maxLoc.getBlockZ() &&
    		player.getWorld().equals(minLoc.getWorld())) {
 
    		isInRegion = true;
    	}
    		
    	return isInRegion;
    }
    
    private void createSnowRegionWG() {
    	// Looked up by name in the box's current world on each refresh.
    	ProtectedRegion regionWG = EnderSnowPlugin.getInstance().getWorldGuardRegion(minLoc.getWorld(), this.regionNameWG); 	
    	if(regionWG != null) {    	
	    	createSnowRegion(minLoc.getWorld(), regionWG.getMinimumPoint().getX(), regionWG.getMinimumPoint().getY(), regionWG.getMinimumPoint().getZ(),
	    						regionWG.getMaximumPoint().getX(), regionWG.getMaximumPoint().getY(), regionWG.getMaximumPoint().getZ());
    	} else {
    		// Logged on every failed refresh, which can repeat as often as snow is spawned.
    		EnderSnowPlugin.getInstance().getLogger().severe(String.format("World Guard region (%s) does not exist in world (%s).", regionNameWG, minLoc.getWorld().toString()));
    	}
    }

	public String getConfigName() {
		return configName;
	}	
}
