/*
 * Registers a named snow region from either the player's current WorldEdit selection or the
 * WorldGuard region the player is standing in. A player must give exactly two arguments: a region
 * name and the exact name of a RegionType constant. The branch for that type checks that the
 * matching plugin is present, creates the region through the plugin, writes the config to disk,
 * reloads, and then reports the result in the configured language. Console senders only get an
 * error message.
 */
package com.belritro.mc.EnderSnow.Commands;

import com.belritro.mc.EnderSnow.Config.LanguageConfig.MessageKey;
import com.belritro.mc.EnderSnow.DataTypes.RegionType;
import com.belritro.mc.EnderSnow.EnderSnowPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CreateRegionCommand implements CommandExecutor {
    private EnderSnowPlugin plugin;

    public CreateRegionCommand(EnderSnowPlugin plugin) {
        this.plugin = plugin;
    }
    
    /**
     * False is returned when the sender is not a player, when the argument count is not two, or
     * when the type name fails to parse, and Bukkit then also prints the command's usage. Once the
     * AREA or WG case runs, correct is true even if no region could be created and only an error
     * message was sent.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        boolean correct = false;
        
        if (sender instanceof Player) {
            Player player = (Player)sender;
            if(args.length == 2) {
                try {
                    String snowRegionName = args[0];  
                    // valueOf is case-sensitive, so "area" throws IllegalArgumentException and
                    // lands in the catch below. That catch wraps the whole switch, so an
                    // IllegalArgumentException raised while creating the region gets the same
                    // invalid-type message.
                    RegionType regionType = RegionType.valueOf(args[1]);
                    switch(regionType) {
                        case AREA:
                            correct = true;
                            if(plugin.getPluginWE() != null){
                                // When no selection comes back for the player, nothing is created
                                // and the player is told to make a selection instead.
                                Selection sel = plugin.getPluginWE().getSelection(player);

                                if(sel != null) {
                                    plugin.createRegionWE(snowRegionName, sel);

                                    // The config is written to disk before reload is called, so
                                    // the new region entry is already saved when reload runs.
                                    plugin.saveConfig();
                                    plugin.reload();

                                    plugin.getLangConfig().sendMessage(player, MessageKey.SNOW_REGION_CREATED, snowRegionName);
                                } else {
                                    plugin.getLangConfig().sendMessage(player, MessageKey.ERROR_WORLD_EDIT_SELECTION);
                                }
                            } else {
                                plugin.getLangConfig().sendMessage(player, MessageKey.ERROR_WORLD_EDIT_PLUGIN);
                            }
                            break;
                        case WG:
                            correct = true;
                            // The world is taken from the player's current location, so the
                            // WorldGuard region is recorded against the world the player is
                            // standing in.
                            World regionWorld = player.getWorld();
                            if(plugin.getPluginWG() != null) {
                                // When no region comes back for the player, nothing is created and
                                // the player gets the WorldGuard region error.
                                ProtectedRegion regionWG = plugin.getWorldGuardRegionPlayerIsIn(player);
                                if(regionWG != null) {
                                    EnderSnowPlugin.getInstance().createRegionWG(snowRegionName, regionWorld, regionWG);                          
                                    
                                    plugin.saveConfig();
                                    plugin.reload();
                                    
                                    plugin.getLangConfig().sendMessage(player, MessageKey.SNOW_REGION_CREATED, snowRegionName);
                                } else {
                                    plugin.getLangConfig().sendMessage(player, MessageKey.ERROR_WORLD_GUARD_REGION);
                                }
                            } else {
                                plugin.getLangConfig().sendMessage(player, MessageKey.ERROR_WORLD_GUARD_PLUGIN);
                            }
                            break;
                    }            
                } catch(IllegalArgumentException e) {
                    plugin.getLangConfig().sendMessage(player, MessageKey.ERROR_INVALID_REGION_TYPE);
                }
            }
        } else {
            plugin.getLangConfig().sendMessage(sender, MessageKey.ERROR_PLAYER_COMMAND);
        }
        return correct;
    }
}
