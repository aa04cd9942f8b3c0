package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Minecraft server: its worlds, online players, plugins and scheduler. It loads and enables
 * the plugin of the plugin.yml on the classpath and dispatches typed commands to it. Each version's
 * org.bukkit.craftbukkit.VERSION.CraftServer extends it, so that its package names the version. Every
 * message, packet and log line goes to out.
 */
public class Server {
    public PrintStream out = System.out;
    public final CommandSender console = message -> out.println("[to console] " + message);
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server() {
        for (String name : new String[] {"world", "world_nether", "world_the_end"}) {
            worlds.put(name, new World(name));
        }
    }

    /** Makes the main class of plugin.yml with the data folder pluginsFolder/NAME, registers its commands and enables it. */
    public JavaPlugin loadPlugin(File pluginsFolder) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
            commands.put(command.getKey(), new PluginCommand(String.valueOf(command.getValue().get("usage"))));
        }
        pluginManager.register(description.getName(), plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Runs "label args" typed by the sender; an executor's false sends the command's usage. */
    public void dispatch(CommandSender sender, String typed) {
        String[] words = typed.trim().split("\\s+");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]).split("\n"));
        }
    }

    /** The player of that name joins, or moves there when already online. */
    public Player join(String name, Location location) {
        Player player = players.computeIfAbsent(name, this::newPlayer);
        player.teleport(location);
        return player;
    }

    protected Player newPlayer(String name) {
        return new Player(name);
    }

    public Player getPlayer(String name) {
        // Exact and case-sensitive here; Bukkit's getPlayer also accepts a name prefix, ignoring
        // case.
        return players.get(name);
    }

    /**
     * A live view here; CraftServer's online players are read-only.
     */
    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public World getWorld(String name) {
        // Case-sensitive here; CraftServer lowercases the name first.
        return worlds.get(name);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
