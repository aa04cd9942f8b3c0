/*
 * Sets the configured snowflake spawn interval from one integer argument, writes the config to
 * disk, confirms to the sender, and then reloads the plugin.
 */
package com.belritro.mc.EnderSnow.Commands;

import com.belritro.mc.EnderSnow.Config.LanguageConfig.MessageKey;
import com.belritro.mc.EnderSnow.EnderSnowPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SetIntervalCommand implements CommandExecutor {
    private EnderSnowPlugin plugin;

    public SetIntervalCommand(EnderSnowPlugin plugin) {
        this.plugin = plugin;
    }
    
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        boolean correct = false;
        
        if(args.length == 1) {
            try {
                // Parsing happens before any config change and before correct is set. An invalid
                // or out-of-range number such as "3000000000" therefore leaves the config
                // untouched and returns false, while zero and negative values pass through
                // unchanged.
                Integer interval = Integer.valueOf(args[0]);
                correct = true;
                plugin.getConfig().set(EnderSnowPlugin.CONFIG_SPAWN_INTERVAL, interval);
                plugin.saveConfig();

                plugin.getLangConfig().sendMessage(sender, MessageKey.SNOW_FLAKE_INTERVAL_SET, interval);

                plugin.reload();

            } catch(NumberFormatException e) {
                plugin.getLangConfig().sendMessage(sender, MessageKey.ERROR_INVALID_SNOW_FLAKE_INTERVAL);
            }
        }
        return correct;
    }
}
