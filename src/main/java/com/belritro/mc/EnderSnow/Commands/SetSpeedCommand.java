/*
 * Sets the configured snowflake fall speed from one decimal argument, saves it, confirms to the
 * sender, and reloads the plugin.
 */
package com.belritro.mc.EnderSnow.Commands;

import com.belritro.mc.EnderSnow.Config.LanguageConfig.MessageKey;
import com.belritro.mc.EnderSnow.EnderSnowPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SetSpeedCommand implements CommandExecutor {
    private EnderSnowPlugin plugin;

    public SetSpeedCommand(EnderSnowPlugin plugin) {
        this.plugin = plugin;
    }
    
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        boolean correct = false;
        
        if(args.length == 1) {
            try {
                // Float.valueOf trims surrounding spaces and accepts forms such as "0.5", "2",
                // "1e-1", "0.5f", "NaN" and "Infinity". No range check is made, so negative values
                // are stored too. Other text throws NumberFormatException before correct is set,
                // so the method returns false.
                Float speed = Float.valueOf(args[0]);
                correct = true;
                plugin.getConfig().set(EnderSnowPlugin.CONFIG_FLAKE_FALL_SPEED, speed);
                plugin.saveConfig();

                plugin.getLangConfig().sendMessage(sender, MessageKey.SNOW_FLAKE_SPEED_SET, speed);

                plugin.reload();

            } catch(NumberFormatException e) {
                plugin.getLangConfig().sendMessage(sender, MessageKey.ERROR_INVALID_SNOW_FLAKE_SPEED);
            } 
        } 
        return correct;
    }
}
