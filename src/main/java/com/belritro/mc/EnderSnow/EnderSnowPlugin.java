/*
 * Main class of the snow-particle plugin: on enable it copies the bundled config.yml and
 * language/english.yml into the data folder if they are missing, loads settings, registers the
 * commands and looks up WorldGuard and WorldEdit. reload() is the shared load path. It rereads the
 * config, then the language file, the disabled-player UUID list and the snow regions, then cancels
 * and restarts the version-specific snow task. The command executors receive this instance and act
 * through its public methods. The loaded lists and the plugin handles are held in fields and read
 * through getters or the static getInstance().
 */
package com.belritro.mc.EnderSnow;

import com.belritro.mc.EnderSnow.Commands.CreateRegionCommand;
import com.belritro.mc.EnderSnow.Commands.HelpCommand;
import com.belritro.mc.EnderSnow.Commands.ListRegionCommand;
import com.belritro.mc.EnderSnow.Commands.ReloadCommand;
import com.belritro.mc.EnderSnow.Commands.RemoveRegionCommand;
import com.belritro.mc.EnderSnow.Commands.SetAmountCommand;
import com.belritro.mc.EnderSnow.Commands.SetIntervalCommand;
import com.belritro.mc.EnderSnow.Commands.SetParticleCommand;
import com.belritro.mc.EnderSnow.Commands.SetRadiusCommand;
import com.belritro.mc.EnderSnow.Commands.SetSpawnTypeCommand;
import com.belritro.mc.EnderSnow.Commands.SetSpawnUnderBlockCommand;
import com.belritro.mc.EnderSnow.Commands.SetSpeedCommand;
import com.belritro.mc.EnderSnow.Commands.ToggleCommand;
import com.belritro.mc.EnderSnow.Config.LanguageConfig;
import com.belritro.mc.EnderSnow.DataTypes.RegionType;
import com.belritro.mc.EnderSnow.DataTypes.SnowRegion;
import com.belritro.mc.EnderSnow.Tasks.EnderSnowTask;
import com.belritro.mc.EnderSnow.Tasks.EnderSnowTask_v1_10_R1;
import com.belritro.mc.EnderSnow.Tasks.EnderSnowTask_v1_11_R1;
import com.belritro.mc.EnderSnow.Tasks.EnderSnowTask_v1_12_R1;
import com.belritro.mc.EnderSnow.Tasks.EnderSnowTask_v1_8_R1;
import com.belritro.mc.EnderSnow.Tasks.EnderSnowTask_v1_8_R2;
import com.belritro.mc.EnderSnow.Tasks.EnderSnowTask_v1_8_R3;
import com.belritro.mc.EnderSnow.Tasks.EnderSnowTask_v1_9_R1;
import com.belritro.mc.EnderSnow.Tasks.EnderSnowTask_v1_9_R2;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;
import com.sk89q.worldguard.bukkit.RegionContainer;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class EnderSnowPlugin extends JavaPlugin
{
	/**
	 * Name of the bundled default config resource and of its copy in the plugin data folder.
	 */
	public static final String CONFIG_FILE_NAME = "config.yml";

	public static final String CONFIG_LANGUAGE_FILE = "language_file";
	
	public static final String CONFIG_SPAWN_RADIUS = "player_spawn_radius";
	/**
	 * Dotted paths address nested YAML keys, so this one reads horizontal_radius under the
	 * player_spawn_radius section.
	 */
	public static final String CONFIG_HORIZONTAL_RADIUS = "player_spawn_radius.horizontal_radius";
	public static final String CONFIG_VERTICAL_RADIUS = "player_spawn_radius.vertical_radius";
	public static final String CONFIG_FLAKE_FALL_SPEED = "flake_fall_speed";
	public static final String CONFIG_SPAWN_UNDER_BLOCKS = "spawn_under_blocks";
	public static final String CONFIG_SNOW_FLAKE_AMOUNT = "snow_flake_amount";
	public static final String CONFIG_SPAWN_INTERVAL = "spawn_interval";
	public static final String CONFIG_SNOW_FLAKE_PARTICLE = "snow_flake_particle";
	public static final String CONFIG_PLAYER_DATA = "player_data";
	public static final String CONFIG_PLAYER_DATA_DISABLED = "player_data.disabled_list";
	public static final String CONFIG_SPAWN_TYPE = "spawn_type";	
	
	public static final String CONFIG_SNOW_REGIONS = "regions";
	/**
	 * The %s placeholder takes a region's key under "regions" through String.format. A region
	 * named spawn reads its world from "regions.spawn.world".
	 */
	public static final String CONFIG_SNOW_REGIONS_WORLD = "regions.%s.world";
	public static final String CONFIG_SNOW_REGIONS_NAME = "regions.%s.wg_region_name";
	public static final String CONFIG_SNOW_REGIONS_TYPE = "regions.%s.region_type";
	public static final String CONFIG_SNOW_REGIONS_X1 = "regions.%s.x1";
	public static final String CONFIG_SNOW_REGIONS_Y1 = "regions.%s.y1";
	public static final String CONFIG_SNOW_REGIONS_Z1 = "regions.%s.z1";
	public static final String CONFIG_SNOW_REGIONS_X2 = "regions.%s.x2";
	public static final String CONFIG_SNOW_REGIONS_Y2 = "regions.%s.y2";
	public static final String CONFIG_SNOW_REGIONS_Z2 = "regions.%s.z2";
	
	/**
	 * Both handles stay null until onEnable calls the loaders below. The WorldGuard lookups then
	 * take their "could not be connected" branch.
	 */
	private WorldGuardPlugin pluginWG = null;
	private WorldEditPlugin pluginWE = null;
	
	/**
	 * Set by the constructor so that other classes can reach the running plugin through
	 * getInstance().
	 */
	private static EnderSnowPlugin instance;

	private EnderSnowTask enderSnowTask = null;
	
	/**
	 * UUID strings of players who switched snow off. The same list object is written back to the
	 * config on every toggle.
	 */
	private List<String> disabledPlayerUUIDs;
	private List<SnowRegion> snowRegions;
	private LanguageConfig langConfig;

	public void onEnable()
	{
		saveDefaultConfigFile();
		// Runs before loadWorldGuard and loadWorldEdit, so anything the first reload does with
		// pluginWG or pluginWE still sees null.
		reload();
		
		registerCommands();
		
		loadWorldGuard();
		loadWorldEdit();
		
		getLogger().info("Plugin Enabled.");
	}

	private void loadWorldGuard()
	{
		// When WorldGuard is absent, the null result only disables WorldGuard features; the plugin
		// keeps running.
		pluginWG = WGBukkit.getPlugin();
		if (pluginWG == null)
		{
			getLogger().warning("Could not connect to World Guard plugin. All World Guard features of this plugin are disabled.");
		}
	}
	
	private void loadWorldEdit()
	{
		// The cast relies on whatever is registered under the name "WorldEdit" being a
		// WorldEditPlugin.
		pluginWE = (WorldEditPlugin) Bukkit.getServer().getPluginManager().getPlugin("WorldEdit");
		if (pluginWE == null)
		{
			getLogger().warning("Could not connect to World Edit plugin. All World Edit features of this plugin are disabled.");
		}
	}
	
	public void onDisable()
	{
		getLogger().info("Plugin disabled.");
	}

	private void loadPlayerData()
	{
		disabledPlayerUUIDs = getConfig().getStringList(CONFIG_PLAYER_DATA_DISABLED);
		// The null check replaces a missing list with an empty mutable one, so the toggle methods
		// can add and remove.
		if(disabledPlayerUUIDs == null)
		{
			disabledPlayerUUIDs = new ArrayList<String>();
		}
	}
	
	public void reload()
	{
		// Must come first: the language file name, player data and regions below are read from the
		// freshly loaded config.
		reloadConfig();
		// The language file is resolved under the language folder. A missing language_file key
		// falls back to english.yml.
		langConfig = new LanguageConfig(this, "language/" + getConfig().getString(CONFIG_LANGUAGE_FILE, "english.yml"));
		loadPlayerData();
		loadSnowRegions();
		// Stopping before starting keeps a reload from leaving two snow tasks running at once.
		stopSnowTask();
		startSnowTask();
	}
	
	private void loadSnowRegions()
	{
		// Builds a new list on each reload, so regions removed from the config disappear from
		// memory.
		snowRegions = new ArrayList<SnowRegion>();
		
		ConfigurationSection configSection = getConfig().getConfigurationSection(CONFIG_SNOW_REGIONS);
		if(configSection != null)
		{
			Set<String> regionNames = configSection.getKeys(false);
			if(regionNames != null)
			{
				Iterator<String> namesIt = regionNames.iterator();
				while(namesIt.hasNext())
				{
					String regionName = namesIt.next();
					
					RegionType regionType = RegionType.AREA;
					try
					{
						// valueOf matches constant names exactly, so a value such as "wg" in lower
						// case throws and the region falls back to AREA. A missing key defaults to
						// "AREA".
						regionType = RegionType.valueOf(getConfig().getString(String.format(CONFIG_SNOW_REGIONS_TYPE, regionName), "AREA"));
					}
					catch(IllegalArgumentException iae)
					{
						regionType = RegionType.AREA;
					}

					String world = getConfig().getString(String.format(CONFIG_SNOW_REGIONS_WORLD, regionName));
					
					switch(regionType)
					{
						case AREA:
							// Missing coordinates read as 0.0, because getDouble returns 0 for
							// absent paths. Integers written by createRegionWE read back as
							// doubles.
							double x1 = getConfig().getDouble(String.format(CONFIG_SNOW_REGIONS_X1, regionName));
							double y1 = getConfig().getDouble(String.format(CONFIG_SNOW_REGIONS_Y1, regionName));
							double z1 = getConfig().getDouble(String.format(CONFIG_SNOW_REGIONS_Z1, regionName));
							double x2 = getConfig().getDouble(String.format(CONFIG_SNOW_REGIONS_X2, regionName));
							double y2 = getConfig().getDouble(String.format(CONFIG_SNOW_REGIONS_Y2, regionName));
							double z2 = getConfig().getDouble(String.format(CONFIG_SNOW_REGIONS_Z2, regionName));
							
							snowRegions.add(new SnowRegion(regionName, world, x1, y1, z1, x2, y2, z2));
							break;
							
						case WG:
							// The stored value is the WorldGuard region id. It is looked up by
							// name, with an empty string when the key is missing.
							String regionNameWG = getConfig().getString(String.format(CONFIG_SNOW_REGIONS_NAME, regionName), "");
							
							snowRegions.add(new SnowRegion(regionName, world, regionNameWG));
							break;
					}
				}
			}
		}
	}
	
	/**
	 * Returns true as soon as any region contains the player. It returns false when no regions are
	 * loaded.
	 */
	public boolean isPlayerInSnowRegion(Player player)
	{
		boolean isPlayerInSnowRegion = false;
		
		Iterator<SnowRegion> regionsIt = snowRegions.iterator();
		while(regionsIt.hasNext())
		{
			SnowRegion snowRegion = regionsIt.next();
			if(snowRegion.isPlayerInRegion(player))
			{
				isPlayerInSnowRegion = true;
				break;
			}
		}
		
		return isPlayerInSnowRegion;
	}
	
	public void togglePlayerOn(Player player)
	{
		// List.remove drops only the first matching entry. The list is then written back and saved
		// to disk straight away.
		disabledPlayerUUIDs.remove(player.getUniqueId().toString());
		getConfig().set(CONFIG_PLAYER_DATA_DISABLED, disabledPlayerUUIDs);
		saveConfig();
	}
	
	public void togglePlayerOff(Player player)
	{
		// Appends without checking whether the UUID is already in the list, then persists the
		// whole list.
		disabledPlayerUUIDs.add(player.getUniqueId().toString());
		getConfig().set(CONFIG_PLAYER_DATA_DISABLED, disabledPlayerUUIDs);
		saveConfig();
	}
	
	public EnderSnowPlugin()
	{
		// Bukkit creates the plugin instance once, so the static field points at the loaded plugin
		// from construction on.
		instance = this;
	}

	public static EnderSnowPlugin getInstance()
	{
	    return instance;
	}

	private void saveDefaultConfigFile()
	{
		// The existence check keeps an edited config from being overwritten. saveResource also
		// runs with replace set to false.
		File configFile = new File(getDataFolder() + "/" + CONFIG_FILE_NAME);
		if(!configFile.exists())
		{
			saveResource(CONFIG_FILE_NAME, false);
		}

		// Only english.yml is copied out. Any other language file named in the config must already
		// be in the language folder.
		configFile = new File(getDataFolder() + "/language/english.yml");
		if(!configFile.exists())
		{
			saveResource("language/english.yml", false);
		}
	}
	
	protected void copyDefaults(YamlConfiguration config)
	{
		// With copyDefaults on, keys present in the bundled config but absent from the given one
		// are filled in from the defaults when the config is saved.
		config.options().copyDefaults(true);
		
		Reader defConfigStream = null;
		try
		{
			// If the UTF8 charset were unsupported, the stream would stay null and the defaults
			// would be skipped below.
			defConfigStream = new InputStreamReader(getResource(CONFIG_FILE_NAME), "UTF8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		if (defConfigStream != null)
		{
			@SuppressWarnings("deprecation")
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			config.setDefaults(defConfig);
			
			// Runs only when the given config already holds a "snow_storm" entry. It then adds a
			// null default under that key.
			if (config.contains("snow_storm"))
			{
				config.addDefault("snow_storm", null);
			}
		}
	}
	
	public void saveConfig(YamlConfiguration config, File configFile)
	{
		try
		{
			// Write failures are printed and swallowed, so callers get no signal that saving
			// failed.
			config.save(configFile);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Each command name must be declared in plugin.yml, because getCommand returns null for
	 * undeclared names. All executors share this plugin instance.
	 */
	protected boolean registerCommands()
	{
		getCommand("snow-reload").setExecutor(new ReloadCommand(this));
		getCommand("snow-amount").setExecutor(new SetAmountCommand(this));
		getCommand("snow-interval").setExecutor(new SetIntervalCommand(this));
		getCommand("snow-radius").setExecutor(new SetRadiusCommand(this));
		getCommand("snow-speed").setExecutor(new SetSpeedCommand(this));
		getCommand("snow-particle").setExecutor(new SetParticleCommand(this));
		getCommand("snow-block").setExecutor(new SetSpawnUnderBlockCommand(this));
		getCommand("snow-toggle").setExecutor(new ToggleCommand(this));
		getCommand("snow-help").setExecutor(new HelpCommand(this));
		getCommand("snow-spawntype").setExecutor(new SetSpawnTypeCommand(this));
		getCommand("snow-create-region").setExecutor(new CreateRegionCommand(this));
		getCommand("snow-region-list").setExecutor(new ListRegionCommand(this));
		getCommand("snow-remove-region").setExecutor(new RemoveRegionCommand(this));
		
		return true;
	}

	public void stopSnowTask()
	{
		// Cancels every scheduler task owned by this plugin, not only the snow task.
		getServer().getScheduler().cancelTasks(this);
	}

	public void startSnowTask()
	{
		// The field is replaced on each start. On an unsupported server version it becomes null
		// and no snow runs.
		enderSnowTask = getEnderSnowTask();
		if(enderSnowTask != null)
		{
			enderSnowTask.startSnowTask();
		}
	}
	
	private EnderSnowTask getEnderSnowTask()
	{
		// CraftBukkit server classes live in a package such as org.bukkit.craftbukkit.v1_12_R1.
		// Swapping dots for commas and splitting gives segment 3, "v1_12_R1". A package with fewer
		// than four segments would throw here.
		String version = getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
		getLogger().info("Mincraft version is " + version);
		if(version.equals("v1_8_R1"))
		{
			getLogger().info("Using task: EnderSnowTask_v1_8_R1");
			
			return new EnderSnowTask_v1_8_R1();
		}
		else if (version.equals("v1_8_R2"))
		{
			getLogger().info("Using task: EnderSnowTask_v1_8_R2");

			return new EnderSnowTask_v1_8_R2();
		}
		else if (version.equals("v1_8_R3"))
		{
			getLogger().info("Using task: EnderSnowTask_v1_8_R3");

			return new EnderSnowTask_v1_8_R3();
		}
		else if (version.equals("v1_9_R1"))
		{
			getLogger().info("Using task: EnderSnowTask_v1_9_R1");

			return new EnderSnowTask_v1_9_R1();
		}
		else if (version.equals("v1_9_R2"))
		{
			getLogger().info("Using task: EnderSnowTask_v1_9_R2");

			return new EnderSnowTask_v1_9_R2();
		}
		else if (version.equals("v1_10_R1"))
		{
			getLogger().info("Using task: EnderSnowTask_v1_10_R1");

			return new EnderSnowTask_v1_10_R1();
		}
		else if (version.equals("v1_11_R1"))
		{
			getLogger().info("Using task: EnderSnowTask_v1_11_R1");
			
			return new EnderSnowTask_v1_11_R1();
		}
		else if (version.equals("v1_12_R1"))
		{
			getLogger().info("Using task: EnderSnowTask_v1_12_R1");
			
			return new EnderSnowTask_v1_12_R1();
		}
		else
		{
			// Falls through to return null. startSnowTask then skips starting a task.
			getLogger().severe("Minecraft verion " + version + "is not supported by this plugin. Please contact the plugin author to have this version of Mincraft added to the plugin.");
		}
		
		return null;
	}
	
	/**
	 * Returns the named region in the given world, or null when WorldGuard is missing, has no
	 * container, has no manager for that world, or has no such region. Each of these cases is
	 * logged as severe.
	 */
	public ProtectedRegion getWorldGuardRegion(World world, String regionNameWG)
	{
		ProtectedRegion regionWG = null;
		
		if (pluginWG != null) 
		{ 
            RegionContainer container = pluginWG.getRegionContainer(); 
            if (container != null) 
            { 
            	// container.get returns a per-world RegionManager. A null manager covers both an
            	// unknown world and a world without region data.
            	RegionManager regions = container.get(world); 
                if (regions != null) 
                { 
                	regionWG = regions.getRegion(regionNameWG);
                	if(regionWG == null)
                	{
                		getLogger().severe(String.format("World Guard region (%s) does not exist in world (%s).", regionNameWG, world.toString()));
                	}
                } 
                else 
                {
                	getLogger().severe(String.format("Either world (%s) does not exist or there are no World Guard regions in that world.", world.toString()));
                } 
            } 
            else 
            { 
            	getLogger().severe("World Guard container could not be created."); 
            } 
        } 
        else 
        { 
        	getLogger().severe("World Guard could not be connected to.");
        } 
		
		return regionWG;
	}
	
	/**
	 * Returns the first region, in map iteration order, whose bounding box contains the player's
	 * block position, or null when none does.
	 */
	public ProtectedRegion getWorldGuardRegionPlayerIsIn(Player player)
	{
		ProtectedRegion regionWG = null;
		
		if (pluginWG != null) 
		{ 
            RegionContainer container = pluginWG.getRegionContainer(); 
            if (container != null) 
            { 
            	RegionManager regions = container.get(player.getWorld()); 
                if (regions != null) 
                { 
                	Map<String, ProtectedRegion> loopRegions = regions.getRegions();
                	Iterator<ProtectedRegion> loopRegionsIt = loopRegions.values().iterator();
                	while(loopRegionsIt.hasNext())
                	{
                		ProtectedRegion loopRegionWG = loopRegionsIt.next();
                		// The check uses each region's min and max points with inclusive bounds,
                		// so non-cuboid regions match anywhere inside their box. With min (0,0,0)
                		// and max (10,64,10), a player at block (10,64,5) matches.
                		if( (player.getLocation().getBlockX() >= loopRegionWG.getMinimumPoint().getX() && 
                		     player.getLocation().getBlockX() <= loopRegionWG.getMaximumPoint().getX()) &&
                			(player.getLocation().getBlockY() >= loopRegionWG.getMinimumPoint().getY() && 
                			 player.getLocation().getBlockY() <= loopRegionWG.getMaximumPoint().getY()) &&
                			(player.getLocation().getBlockZ() >= loopRegionWG.getMinimumPoint().getZ() && 
                			 player.getLocation().getBlockZ() <= loopRegionWG.getMaximumPoint().getZ())
                			)
                		{
                			regionWG = loopRegionWG;
                			break;
                		}
                	}
                } 
                else 
                {
                	getLogger().severe(String.format("There are no World Guard regions in world: %s", player.getWorld().toString()));
                } 
            } 
            else 
            { 
            	getLogger().severe("World Guard container could not be created."); 
            } 
        } 
        else 
        { 
        	getLogger().severe("World Guard could not be connected to.");
        } 
		
		return regionWG;
	}
	
	/**
	 * @return the disabledPlayerUUIDs
	 */
	public List<String> getDisabledPlayerUUIDs()
	{
		// Returns the live list, not a copy. Callers that change it also change what the toggle
		// methods save.
		return disabledPlayerUUIDs;
	}

	/**
	 * @return the snowRegions
	 */
	public List<SnowRegion> getSnowRegions()
	{
		// Returns the live list built by the last reload. It is replaced, not cleared, on each
		// reload.
		return snowRegions;
	}

	public WorldGuardPlugin getPluginWG()
	{
		return pluginWG;
	}

	public WorldEditPlugin getPluginWE()
	{
		return pluginWE;
	}

	/**
	 * Writes only to the in-memory config. The region is not added to snowRegions and is not saved
	 * here. It is picked up by loadSnowRegions after the config is saved and reloaded.
	 */
	public void createRegionWG(String snowRegionName, World regionWorld, ProtectedRegion regionWG) 
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("region_type", RegionType.WG.name());
		map.put("world", regionWorld.getName());
		map.put("wg_region_name", regionWG.getId());
		
		// createSection with an existing name replaces that region's section.
		getConfig().createSection(CONFIG_SNOW_REGIONS + "." + snowRegionName, map);
	}
	
	public void createRegionWE(String snowRegionName, Selection sel)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("region_type", RegionType.AREA.name());
		map.put("world", sel.getWorld().getName());
		// The minimum point is stored as x1/y1/z1 and the maximum as x2/y2/z2, so each 1
		// coordinate is at most its 2 counterpart. The values are whole block coordinates.
		map.put("x1", sel.getMinimumPoint().getBlockX());
		map.put("y1", sel.getMinimumPoint().getBlockY());
		map.put("z1", sel.getMinimumPoint().getBlockZ());
		map.put("x2", sel.getMaximumPoint().getBlockX());
		map.put("y2", sel.getMaximumPoint().getBlockY());
		map.put("z2", sel.getMaximumPoint().getBlockZ());

		// Like createRegionWG, this changes only the in-memory config. The caller must save and
		// reload before the snow task sees the new region.
		getConfig().createSection(CONFIG_SNOW_REGIONS + "." + snowRegionName, map);
	}

	public LanguageConfig getLangConfig()
	{
		return langConfig;
	}
}
