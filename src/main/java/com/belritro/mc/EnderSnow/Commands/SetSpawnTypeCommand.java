/*
 * Sets the configured spawn type from one argument naming a SpawnType constant, saves it by name,
 * confirms, and reloads.
 */
package com.belritro.mc.EnderSnow.Commands;

import com.belritro.mc.EnderSnow.Config.LanguageConfig.MessageKey;
import com.belritro.mc.EnderSnow.DataTypes.SpawnType;
import com.belritro.mc.EnderSnow.EnderSnowPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SetSpawnTypeCommand implements CommandExecutor {
    private EnderSnowPlugin plugin;

    public SetSpawnTypeCommand(EnderSnowPlugin plugin) {
        this.plugin = plugin;
    }
    
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        boolean correct = false;
        
        if(args.length == 1) {
            try {
                // The name must match a constant exactly, case included. An unknown name throws
                // IllegalArgumentException, which is caught below, so the sender gets the
                // invalid-type message and the method returns false.
                SpawnType spawnType = SpawnType.valueOf(args[0]);
                correct = true;
                // Storing name() keeps the config text in the exact form that valueOf accepts, so
                // the stored value round-trips through valueOf.
                plugin.getConfig().set(EnderSnowPlugin.CONFIG_SPAWN_TYPE, spawnType.name());
                plugin.saveConfig();

                plugin.getLangConfig().sendMessage(sender, MessageKey.SNOW_SPAWN_TYPE_SET, spawnType.name());

                plugin.reload();

            } catch(Exception e) {
                // The catch takes any Exception, so a failure from saveConfig, the message send or
                // reload also ends here with this same message.
                plugin.getLangConfig().sendMessage(sender, MessageKey.ERROR_INVALID_SPAWN_TYPE);
            }
        } 
        
        return correct;
    }
}
