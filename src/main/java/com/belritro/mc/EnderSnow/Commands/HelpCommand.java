/*
 * Builds a help listing from the commands declared in the plugin's description and sends it to a
 * player as one batch of chat lines. A blank gold line comes first, then a header with the plugin
 * name and version, then one line per declared command pairing its usage with its description.
 * Non-player senders get nothing, and the method returns true in every case.
 */
package com.belritro.mc.EnderSnow.Commands;

import com.belritro.mc.EnderSnow.EnderSnowPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HelpCommand implements CommandExecutor {
    private EnderSnowPlugin plugin;

    public HelpCommand(EnderSnowPlugin plugin) {
        this.plugin = plugin;
    }
    
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            List<String> output = new ArrayList<String>();           

            output.add(ChatColor.GOLD.toString());
            output.add(ChatColor.GOLD + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion() + " Help:");

            for(Entry<String, Map<String, Object>> pluginCommand : plugin.getDescription().getCommands().entrySet()) {
                String commandUsage = "";
                String commandDescription = "";
                String commandAliases = "";
                String commandPerm = "";
                String commandName = pluginCommand.getKey();

                for (Entry<String, Object> commandAttr : pluginCommand.getValue().entrySet()) {
                    // Only the first letter is uppercased, and the checks below ignore case
                    // anyway, so a key written as "Usage" or "usage" reaches the same branch.
                    String attrName = commandAttr.getKey().substring(0,1).toUpperCase() + commandAttr.getKey().substring(1);
                    if (attrName.equalsIgnoreCase("description")) {
                        commandDescription = ChatColor.GOLD + commandAttr.getValue().toString();
                    }    
                    if (attrName.equalsIgnoreCase("usage")) {
                        // The placeholder is swapped for the command's own name, and everything
                        // before the first slash is then dropped. For example, a command named
                        // snow with usage "Usage: /<command> list" yields a line starting with
                        // "/snow list" in dark purple.
                        commandUsage = commandAttr.getValue().toString().replace("<command>", commandName);
                        int index = commandUsage.indexOf('/');
                        commandUsage = ChatColor.DARK_PURPLE + commandUsage.substring(index);
                    }   
                }

                // A command with no usage or description entry still gets a line, with empty text
                // on that side of the white separator.
                output.add(commandUsage + ChatColor.WHITE + " - " + commandDescription);
            }     

            sender.sendMessage(output.toArray(new String[0]));          
        }
        
        return true;
    }
}
