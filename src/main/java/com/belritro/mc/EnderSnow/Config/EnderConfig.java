package com.belritro.mc.EnderSnow.Config;

import com.belritro.mc.EnderSnow.EnderSnowPlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Abstract base class for the plugin's YAML config files.
 */
public abstract class EnderConfig {
	
	public static final String DEBUG_PATH = "Debug";
	
	private EnderSnowPlugin plugin;
	private File configFile;	
	private String defaultFile;
	
	protected YamlConfiguration config;
	
	public EnderConfig(EnderSnowPlugin plugin, String relativePathFileName) {
		this.plugin = plugin;
		this.defaultFile = relativePathFileName;
		// The path is built from the data folder plus the relative name, so subfolders in the name
		// are kept under the plugin folder.
		this.configFile = new File(plugin.getDataFolder() + "/" + relativePathFileName);
		
		if(!configFile.exists()) {			
			// Only copies the bundled resource when no file exists yet, so user edits are never
			// overwritten here; false means an existing file is not replaced.
			plugin.saveResource(relativePathFileName, false);
			configFile = new File(plugin.getDataFolder() + "/" + relativePathFileName);
		}	
		
		//Load config file
		config = YamlConfiguration.loadConfiguration(configFile);
		
		//Update config file to current version
		updateConfigToCurrentVersion();
		
		//Set config options
		config.options().indent(4);
		config.options().copyHeader(true);
		
		//Check to see if debug mode should be turned on
		if(config.getBoolean(DEBUG_PATH, false)) {
			// Debug is read once at construction; a reload does not lower the logger level again.
			plugin.getLogger().setLevel(Level.FINEST);
		}
	}
	
	/** Generic function meant to reload or load config params.
	 * @return True: if loadConfig was successful, else false. 
	 */
	public boolean reloadConfigData(){	
		// Rereads from disk, discarding unsaved in-memory changes, then lets the subclass rebuild
		// its cached values.
		config = YamlConfiguration.loadConfiguration(configFile);
		return loadConfigData();
	}
	
	protected void copyDefaults(){
		config.options().copyDefaults(true);		
		Reader defConfigStream = null;		
		try {
			// If the bundled resource is missing, the reader cannot be built from it and the
			// defaults are not applied.
			InputStream defConfigResource = this.plugin.getResource(this.defaultFile);
			if (defConfigResource != null) {
				defConfigStream = new InputStreamReader(defConfigResource, "UTF8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (defConfigStream != null) {
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			config.setDefaults(defConfig);
		}
		// Saves even when no defaults were found, writing back whatever the file already held.
		saveConfig();
	}
	
	public void saveConfig(){
        try {
            config.save(this.configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Used to update from previous versions of the plugin config file. 
	 */
	protected abstract void updateConfigToCurrentVersion();
	
	/** 
	 * Generic function meant to reload or just initially load config data.
	 * @return True: if loadConfig was successful, else false.
	 */
	protected abstract boolean loadConfigData();

	protected EnderSnowPlugin getPlugin() {
		return plugin;
	}
}
