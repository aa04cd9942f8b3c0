/*
 * Sends any sender a title line followed by one formatted line per snow region name stored under
 * the regions section of the config, and always returns true.
 */
package com.belritro.mc.EnderSnow.Commands;

import com.belritro.mc.EnderSnow.Config.LanguageConfig.MessageKey;
import com.belritro.mc.EnderSnow.EnderSnowPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ListRegionCommand implements CommandExecutor {
    private EnderSnowPlugin plugin;

    public ListRegionCommand(EnderSnowPlugin plugin) {
        this.plugin = plugin;
    }
    
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        boolean correct = true;

        // getKeys(false) returns only the direct children of the section, so each key is a region
        // name rather than a nested setting. With no regions, only the title line is sent.
        Set<String> regionNames = plugin.getConfig().getConfigurationSection(EnderSnowPlugin.CONFIG_SNOW_REGIONS).getKeys(false);

        List<String> messages = new ArrayList<String>();
        messages.add(plugin.getLangConfig().getMessage(MessageKey.SNOW_REGION_LIST_TITLE));

        for(String regionName : regionNames) {
            // The entry format from the language config is passed to String.format with the region
            // name as its single argument.
            messages.add(
                    String.format(plugin.getLangConfig().getMessage(MessageKey.SNOW_REGION_LIST_ENTRY_FORMAT), regionName)
            );        
        }

        sender.sendMessage(messages.toArray(new String[0]));   
        
        return correct;
    }
}
