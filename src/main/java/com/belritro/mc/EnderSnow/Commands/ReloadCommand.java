/*
 * Handles the reload command by asking the plugin to reread its files and restart snow, then
 * replying with PLUGIN_RELOADED; returning true keeps Bukkit from printing a usage line.
 */
package com.belritro.mc.EnderSnow.Commands;

import com.belritro.mc.EnderSnow.Config.LanguageConfig.MessageKey;
import com.belritro.mc.EnderSnow.EnderSnowPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Rereads config.yml and the language file from disk and restarts the snow task.
 */
public class ReloadCommand implements CommandExecutor {
    private EnderSnowPlugin plugin;

    public ReloadCommand(EnderSnowPlugin plugin) {
        this.plugin = plugin;
    }
    
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        plugin.reload();

        // Sent after the reload, so the text comes from the freshly read language file.
        plugin.getLangConfig().sendMessage(sender, MessageKey.PLUGIN_RELOADED);

        return true;
    }
}
