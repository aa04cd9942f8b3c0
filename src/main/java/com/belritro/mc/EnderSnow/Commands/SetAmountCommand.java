/*
 * Sets the configured snowflake amount from a single integer argument, saves the config, confirms
 * to the sender, and reloads the plugin.
 */
package com.belritro.mc.EnderSnow.Commands;

import com.belritro.mc.EnderSnow.Config.LanguageConfig.MessageKey;
import com.belritro.mc.EnderSnow.EnderSnowPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SetAmountCommand implements CommandExecutor {
    private EnderSnowPlugin plugin;

    public SetAmountCommand(EnderSnowPlugin plugin) {
        this.plugin = plugin;
    }
    
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        boolean correct = false;
        
        if(args.length == 1) { 
            try {
                // Any int is accepted, including 0 and negative values. Text such as "ten", "2.5"
                // or a number past Integer.MAX_VALUE throws NumberFormatException before anything
                // is written, which leaves correct false so Bukkit also prints the usage.
                Integer amount = Integer.valueOf(args[0]);
                correct = true;
                plugin.getConfig().set(EnderSnowPlugin.CONFIG_SNOW_FLAKE_AMOUNT, amount);
                plugin.saveConfig();

                // The confirmation is sent before reload and uses the parsed value, so an argument
                // of "007" is both reported and stored as 7.
                plugin.getLangConfig().sendMessage(sender, MessageKey.SNOW_FLAKE_AMOUNT_SET, amount);

                plugin.reload();

            } catch(NumberFormatException e) { 
                plugin.getLangConfig().sendMessage(sender, MessageKey.ERROR_INVALID_SNOW_FLAKE_AMOUNT);
            }
        }
        return correct;
    }
}
