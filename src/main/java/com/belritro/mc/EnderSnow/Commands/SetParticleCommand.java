/*
 * Stores a particle name given as one argument in the config, saves, confirms to the sender, and
 * reloads. Any argument count other than one returns false.
 */
package com.belritro.mc.EnderSnow.Commands;

import com.belritro.mc.EnderSnow.Config.LanguageConfig.MessageKey;
import com.belritro.mc.EnderSnow.EnderSnowPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SetParticleCommand implements CommandExecutor {
    private EnderSnowPlugin plugin;

    public SetParticleCommand(EnderSnowPlugin plugin) {
        this.plugin = plugin;
    }
    
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        boolean correct = false;
        
        if(args.length == 1) {
            correct = true;
            // No check is made here that the text names a particle; it is stored exactly as typed,
            // case included.
            String particle = args[0];
            plugin.getConfig().set(EnderSnowPlugin.CONFIG_SNOW_FLAKE_PARTICLE, particle);
            plugin.saveConfig();

            plugin.getLangConfig().sendMessage(sender, MessageKey.SNOW_FLAKE_PARTICLE_SET, particle);

            plugin.reload();
        }
        return correct;
    }
}
