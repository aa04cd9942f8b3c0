/*
 * Sets the horizontal and vertical spawn radii from two integer arguments, saves both in one
 * write, sends one confirmation per value, and reloads the plugin.
 */
package com.belritro.mc.EnderSnow.Commands;

import com.belritro.mc.EnderSnow.Config.LanguageConfig.MessageKey;
import com.belritro.mc.EnderSnow.EnderSnowPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SetRadiusCommand implements CommandExecutor {
    private EnderSnowPlugin plugin;
    
    public SetRadiusCommand(EnderSnowPlugin plugin) {
        this.plugin = plugin;
    }
    
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        boolean correct = false;
        
        if(args.length == 2) {
            try {      
                // correct is set before parsing, so an unparsable number sends only the
                // invalid-radius message and still returns true, and Bukkit then prints no usage
                // line.
                correct = true;
                Integer horizRadius = Integer.valueOf(args[0]);
                // Both values are parsed before either is stored, so "10 abc" changes neither
                // radius. Any int is accepted, negative values included.
                Integer vertRadius = Integer.valueOf(args[1]);
                
                plugin.getConfig().set(EnderSnowPlugin.CONFIG_HORIZONTAL_RADIUS, horizRadius);
                plugin.getConfig().set(EnderSnowPlugin.CONFIG_VERTICAL_RADIUS, vertRadius);
                plugin.saveConfig();

                plugin.getLangConfig().sendMessage(sender, MessageKey.SNOW_SPAWN_HORIZ_RADIUS_SET, horizRadius);
                plugin.getLangConfig().sendMessage(sender, MessageKey.SNOW_SPAWN_VERT_RADIUS_SET, vertRadius);

                plugin.reload();

            } catch(NumberFormatException e) {
                plugin.getLangConfig().sendMessage(sender, MessageKey.ERROR_INVALID_RADIUS);
            }
        }
        return correct;
    }
}
