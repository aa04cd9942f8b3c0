/*
 * Loads chat messages for each MessageKey from a YAML language file into a map and hands them out
 * formatted. The inherited constructor reads the file first. This constructor then merges in the
 * bundled defaults, saves, and fills the map. A later reloadConfigData rereads the file and
 * refills the map through loadConfigData.
 */
package com.belritro.mc.EnderSnow.Config;

import com.belritro.mc.EnderSnow.EnderSnowPlugin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Loads the plugin's language messages
 *
 */
public class LanguageConfig extends EnderConfig {
	
	public enum MessageKey {
		PLUGIN_RELOADED,
		SNOW_REGION_CREATED,
		ERROR_WORLD_EDIT_SELECTION,
		ERROR_WORLD_GUARD_REGION,
		ERROR_PLAYER_COMMAND,
		ERROR_INVALID_REGION_TYPE,
		SNOW_REGION_LIST_TITLE,
		SNOW_REGION_LIST_ENTRY_FORMAT,
		SNOW_REGION_REMOVED,
		SNOW_REGION_NOT_EXIST,
		SNOW_FLAKE_AMOUNT_SET,
		ERROR_INVALID_SNOW_FLAKE_AMOUNT,
		SNOW_FLAKE_INTERVAL_SET,
		ERROR_INVALID_SNOW_FLAKE_INTERVAL,
		SNOW_FLAKE_PARTICLE_SET,
		SNOW_SPAWN_HORIZ_RADIUS_SET,
		SNOW_SPAWN_VERT_RADIUS_SET,
		ERROR_INVALID_RADIUS,
		SNOW_SPAWN_TYPE_SET,
		ERROR_INVALID_SPAWN_TYPE,
		ERROR_INVALID_SPAWN_UNDER_BLOCK,
		SNOW_UNDER_BLOCK_SET,
		SNOW_FLAKE_SPEED_SET,
		ERROR_INVALID_SNOW_FLAKE_SPEED,
		SNOW_FLAKE_TOGGLE_ON,
		SNOW_FLAKE_TOGGLE_OFF,
		ERROR_WORLD_EDIT_PLUGIN,
		ERROR_WORLD_GUARD_PLUGIN
	}
		
	/**
	 * Filled by loadConfigData with one color-translated entry per MessageKey; a reload replaces
	 * entries in place.
	 */
	private final Map<MessageKey, String> messageMap;	
	
	public LanguageConfig(EnderSnowPlugin plugin, String file) {
		super(plugin, file);
		// Created only after super returns, so the base constructor's call to
		// updateConfigToCurrentVersion must not touch the map.
		messageMap = new HashMap<>();
	    copyDefaults();
			
        //Load config file
		loadConfigData();
	}	

	@Override
	protected boolean loadConfigData() {
		//Load all config data here
								
		for(MessageKey key : MessageKey.values()) {
			// Keys are read by enum constant name, so renaming a constant changes the YAML key it
			// reads; a missing key gives an empty message.
			String message = config.getString(key.name(), "");
			// Turns '&' codes into chat color codes, so "&cError" is shown in red.
			messageMap.put(key, ChatColor.translateAlternateColorCodes('&', message));
		}
		
		return true;
	}
	
	public String getMessage(MessageKey msgKey){
		String langMessage = messageMap.get(msgKey);
		if(langMessage == null)
			langMessage = "";  //Don't send null messages
		return langMessage;
	}
	
	@Override
	protected void updateConfigToCurrentVersion(){
		
	}
	
	/**
	 * The stored message is the format string, so args fill its %s-style placeholders in order.
	 */
	public void sendMessage(CommandSender sender, MessageKey messageKey, Object... args) {
        sender.sendMessage(String.format(getMessage(messageKey), args));
    }
}
