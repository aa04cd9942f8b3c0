/*
 * Spawns snow particles around players on a repeating server timer and leaves the actual sending
 * to a subclass per server version. The constructor reads all settings once from the plugin config
 * into fields. startSnowTask then schedules a task that, on each run, picks eligible online
 * players by spawn type and the disabled list, checks what is overhead, and calls sendParticle.
 * The interval is fixed when the task is scheduled, while the other fields are read on each run.
 */
package com.belritro.mc.EnderSnow.Tasks;

import com.belritro.mc.EnderSnow.DataTypes.SpawnType;
import com.belritro.mc.EnderSnow.EnderSnowPlugin;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/** EnderSnowTask Abstract Class to handle per-server versions of accessing the packet classes */
public abstract class EnderSnowTask {

	/**
	 * These defaults are replaced in the constructor by config values.
	 */
	protected Float speed = 0f;
	protected Float horizRadius = 2.5f;
	protected Float vertRadius = 2.5f;
	protected Integer amount = 1;
	protected Long interval = 1L;
	protected String particle = "FIREWORKS_SPARK";
	protected SpawnType spawnType = SpawnType.PLAYER;
	protected boolean spawnUnderBlock = false;
	
	public EnderSnowTask() {
		speed = (float) EnderSnowPlugin.getInstance().getConfig().getDouble(EnderSnowPlugin.CONFIG_FLAKE_FALL_SPEED, 0);
		// The configured size is a full width halved into a radius: a setting of 5 gives 2.5.
		horizRadius = (float) (EnderSnowPlugin.getInstance().getConfig().getDouble(EnderSnowPlugin.CONFIG_HORIZONTAL_RADIUS, 5)/2);
		vertRadius = (float) (EnderSnowPlugin.getInstance().getConfig().getDouble(EnderSnowPlugin.CONFIG_VERTICAL_RADIUS, 5)/2);
		amount = EnderSnowPlugin.getInstance().getConfig().getInt(EnderSnowPlugin.CONFIG_SNOW_FLAKE_AMOUNT, 5);
		interval = EnderSnowPlugin.getInstance().getConfig().getLong(EnderSnowPlugin.CONFIG_SPAWN_INTERVAL, 1);	
		particle = EnderSnowPlugin.getInstance().getConfig().getString(EnderSnowPlugin.CONFIG_SNOW_FLAKE_PARTICLE, "FIREWORKS_SPARK");		
		spawnUnderBlock = EnderSnowPlugin.getInstance().getConfig().getBoolean(EnderSnowPlugin.CONFIG_SPAWN_UNDER_BLOCKS, false);		
		try {
			// An unrecognised name falls back to PLAYER with a logged error.
			spawnType = SpawnType.valueOf(EnderSnowPlugin.getInstance().getConfig().getString(EnderSnowPlugin.CONFIG_SPAWN_TYPE));
		} catch (IllegalArgumentException e) {
			spawnType = SpawnType.PLAYER;
			EnderSnowPlugin.getInstance().getLogger().severe(String.format("Specified spawn type is invalid: %s. Using PLAYER as default.",EnderSnowPlugin.getInstance().getConfig().getString(EnderSnowPlugin.CONFIG_SPAWN_TYPE)));
		}
	}
	
	public void startSnowTask() {
		// Runs first with no delay and then every interval server ticks; interval is read only
		// here.
		new BukkitRunnable() {     
			public void run() {
				EnderSnowPlugin plugin = EnderSnowPlugin.getInstance();
				
				switch(spawnType) {
					case PLAYER:
						for(Player p : plugin.getServer().getOnlinePlayers()) {
							// Players are matched by UUID string against the plugin's disabled
							// list.
							if(!plugin.getDisabledPlayerUUIDs().contains(p.getUniqueId().toString())) {
								Location loc = p.getLocation();			
				
								if(isSpawnFlakeUnderBlock(loc)) {
									// Caught per player, so one failed send doesn't stop the loop
									// for the others.
									try {
										sendParticle(p, loc, speed, amount, particle);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						break;
					case PLAYER_REGION:
						for(Player p : plugin.getServer().getOnlinePlayers()) {
							// Also requires the player to be inside a snow region.
							if(!plugin.getDisabledPlayerUUIDs().contains(p.getUniqueId().toString()) && plugin.isPlayerInSnowRegion(p)) {
								Location loc = p.getLocation();			
				
								if(isSpawnFlakeUnderBlock(loc)) {
									try {
										sendParticle(p, loc, speed, amount, particle);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						break;
					default:
						//Do nothing
						break;				
				}
			}
		}.runTaskTimer(EnderSnowPlugin.getInstance(), 0, interval);
	}
	
	/**
	 * Returns true unless under-block spawning is off and the highest block is more than two above
	 * the player: at Y 64, a highest block at 70 suppresses snow, but one at 66 does not.
	 */
	private boolean isSpawnFlakeUnderBlock(Location loc) {
		boolean spawnFlake = true;
		
		if(!spawnUnderBlock) {
			if(loc.getWorld().getHighestBlockYAt(loc) > loc.getY()+2) {
				spawnFlake = false;
			}
		}
		
		return spawnFlake;
	}
	
	/**
	 * Builds and delivers the particles for one player, given the speed, amount and particle name
	 * held by this class.
	 */
	protected abstract void sendParticle(Player p, Location loc, Float speed, Integer amount, String particle);
	
	/* HELPER METHODS */
	protected static Double getRandomLocation(Integer min, Integer max)
	{
		Random random = new Random();
		// Result lies in [min, min + 2*max): min -3, max 3 gives -3 up to but not including 3.
		return random.nextDouble() * (max*2) + min;
	}
	protected static Double getRandomLocationY(Integer min, Integer max)
	{
		Random random = new Random();
		// Result lies in [0, max).
		return random.nextDouble() * max;
	}
}
