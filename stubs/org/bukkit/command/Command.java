package org.bukkit.command;

/** Stand-in for Bukkit's command: the plugin's executors are handed it (see PluginCommand). */
public abstract class Command {
}
