/*
 * Removes one named snow region from the config for any sender, saves, tells the sender, and
 * reloads the plugin. With exactly one argument it returns true whether or not the region existed.
 * Any other argument count returns false, so Bukkit shows the usage text.
 */
package com.belritro.mc.EnderSnow.Commands;

import com.belritro.mc.EnderSnow.Config.LanguageConfig.MessageKey;
import com.belritro.mc.EnderSnow.EnderSnowPlugin;

import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class RemoveRegionCommand implements CommandExecutor {
    private EnderSnowPlugin plugin;

    public RemoveRegionCommand(EnderSnowPlugin plugin) {
        this.plugin = plugin;
    }
    
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        boolean correct = false;
        
        if(args.length == 1) {
            correct = true;
            String regionName = args[0];
            Set<String> regionNames = plugin.getConfig().getConfigurationSection(EnderSnowPlugin.CONFIG_SNOW_REGIONS).getKeys(false);
            for(String loopRegionName : regionNames) {
                // Names are compared case-sensitively, so "Spawn" will not remove a region stored
                // as "spawn".
                if(loopRegionName.equals(regionName)) {
                    // Setting the path to null deletes that region's whole subsection from the
                    // in-memory config, and saveConfig then writes the change to disk.
                    plugin.getConfig().set(EnderSnowPlugin.CONFIG_SNOW_REGIONS + "." + loopRegionName, null);
                    plugin.saveConfig();

                    plugin.getLangConfig().sendMessage(sender, MessageKey.SNOW_REGION_REMOVED, loopRegionName);

                    plugin.reload();

                    // Returning here, after the first exact match is removed, skips the not-found
                    // message below.
                    return correct;
                }
            }

            plugin.getLangConfig().sendMessage(sender, MessageKey.SNOW_REGION_NOT_EXIST, regionName);
        }            
        
        return correct;
    }
}
