package org.bukkit.command;

/** Stand-in for a command that plugin.yml declares: its usage and the executor the plugin sets. */
public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public String getUsage() {
        return usage;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // Without an executor this gives false; Bukkit falls back to the plugin's onCommand.
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
