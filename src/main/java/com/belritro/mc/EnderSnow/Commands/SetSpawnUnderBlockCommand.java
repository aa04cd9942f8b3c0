/*
 * Stores the spawn-under-blocks flag from a single true or false argument, saves it, confirms to
 * the sender, and reloads the plugin.
 */
package com.belritro.mc.EnderSnow.Commands;

import com.belritro.mc.EnderSnow.Config.LanguageConfig.MessageKey;
import com.belritro.mc.EnderSnow.EnderSnowPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SetSpawnUnderBlockCommand implements CommandExecutor {
    private EnderSnowPlugin plugin;

    public SetSpawnUnderBlockCommand(EnderSnowPlugin plugin) {
        this.plugin = plugin;
    }
    
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        boolean correct = false;
        
        if(args.length == 1) {
            Boolean spawnUnderBlock = false;

            // Only "true" or "false" are accepted, in any letter case; inputs such as "yes", "1"
            // or "on" reach the else branch.
            if(args[0].equalsIgnoreCase("true")) {
                spawnUnderBlock = true;
            } else if(args[0].equalsIgnoreCase("false")) {
                spawnUnderBlock = false;
            } else {
                plugin.getLangConfig().sendMessage(sender, MessageKey.ERROR_INVALID_SPAWN_UNDER_BLOCK);
                
                // Returning false after the error message makes Bukkit also print the command's
                // usage.
                return false;
            }

            correct = true;

            plugin.getConfig().set(EnderSnowPlugin.CONFIG_SPAWN_UNDER_BLOCKS, spawnUnderBlock);
            plugin.saveConfig();

            // toString turns the flag into lowercase "true" or "false" for the message, whatever
            // case the player typed.
            plugin.getLangConfig().sendMessage(sender, MessageKey.SNOW_UNDER_BLOCK_SET, spawnUnderBlock.toString());

            plugin.reload();
        }
        return correct;
    }
}
