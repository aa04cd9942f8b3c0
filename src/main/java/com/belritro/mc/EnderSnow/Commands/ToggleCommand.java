/*
 * Flips snowflake display on or off for the player who runs the command, based on whether that
 * player's UUID is in the plugin's collection of disabled players. Console senders get an error
 * message. The method returns true in every case, so Bukkit never prints the usage for it.
 */
package com.belritro.mc.EnderSnow.Commands;

import com.belritro.mc.EnderSnow.Config.LanguageConfig.MessageKey;
import com.belritro.mc.EnderSnow.EnderSnowPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ToggleCommand implements CommandExecutor {
    private EnderSnowPlugin plugin;

    public ToggleCommand(EnderSnowPlugin plugin) {
        this.plugin = plugin;
    }
    
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        boolean correct = true;
        
        if (sender instanceof Player) {
            Player player = (Player)sender;

            // Membership is tested with the UUID's string form, so the collection holds UUID
            // strings. A player found in it is currently off, and this call turns them back on.
            if(plugin.getDisabledPlayerUUIDs().contains(player.getUniqueId().toString())) {
                plugin.togglePlayerOn(player);

                plugin.getLangConfig().sendMessage(sender, MessageKey.SNOW_FLAKE_TOGGLE_ON);
            } else {
                // A player absent from the collection is currently on, so the same command turns
                // them off; repeated runs alternate between the two states.
                plugin.togglePlayerOff(player);

                plugin.getLangConfig().sendMessage(sender, MessageKey.SNOW_FLAKE_TOGGLE_OFF);
            }
        } else {
            plugin.getLangConfig().sendMessage(sender, MessageKey.ERROR_PLAYER_COMMAND);
        }      
        
        return correct;
    }
}
