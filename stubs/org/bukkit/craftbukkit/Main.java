package org.bukkit.craftbukkit;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Minecraft server's start. Arguments: [VERSION] [--no-worldedit] [--no-worldguard], the
 * version v1_12_R1 unless given. It registers the WorldEdit and WorldGuard stand-ins, loads and enables the
 * plugin of plugin.yml with its data under plugins/ of the folder it runs in, then reads lines:
 * <pre>
 * join NAME WORLD X Y Z                  a player joins, or moves there
 * select NAME X1 Y1 Z1 X2 Y2 Z2          that player's WorldEdit selection, in the player's world
 * define WORLD ID X1 Y1 Z1 X2 Y2 Z2      a WorldGuard region
 * block WORLD X Y Z                      a solid block
 * NAME: /command args                    that player types a command
 * /command args                          the console types it
 * tick N                                 N server ticks
 * stop                                   or the end of input: disables the plugin and exits
 * </pre>
 */
public class Main {
    public static void main(String[] args) throws Exception {
        run(args, new File("."), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)),
                new PrintStream(System.out, true, "UTF-8"));
    }

    public static void run(String[] args, File folder, BufferedReader in, PrintStream out) throws Exception {
        List<String> options = Arrays.asList(args);
        String version = args.length > 0 && !args[0].startsWith("--") ? args[0] : "v1_12_R1";
        Server server = (Server) Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer").getDeclaredConstructor().newInstance();
        server.out = out;
        Bukkit.setServer(server);
        if (!options.contains("--no-worldedit")) {
            server.getPluginManager().register("WorldEdit", new WorldEditPlugin());
        }
        if (!options.contains("--no-worldguard")) {
            server.getPluginManager().register("WorldGuard", new WorldGuardPlugin());
        }
        JavaPlugin plugin = server.loadPlugin(new File(folder, "plugins"));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                handle(server, line.trim());
            } catch (RuntimeException e) {
                out.println("Could not do '" + line + "': " + e);
            }
        }
        plugin.onDisable();
    }

    private static void handle(Server server, String line) {
        String[] words = line.split("\\s+");
        if (line.startsWith("/")) {
            server.dispatch(server.console, line.substring(1));
        } else if (words[0].endsWith(":")) {
            Player player = server.getPlayer(words[0].substring(0, words[0].length() - 1));
            server.dispatch(player, line.substring(line.indexOf('/') + 1));
        } else if (words[0].equals("join")) {
            server.join(words[1], new Location(server.getWorld(words[2]), number(words[3]), number(words[4]), number(words[5])));
        } else if (words[0].equals("select")) {
            Player player = server.getPlayer(words[1]);
            WorldEditPlugin worldEdit = (WorldEditPlugin) server.getPluginManager().getPlugin("WorldEdit");
            worldEdit.setSelection(player, new Selection(player.getWorld(), number(words[2]), number(words[3]), number(words[4]),
                    number(words[5]), number(words[6]), number(words[7])));
        } else if (words[0].equals("define")) {
            World world = server.getWorld(words[1]);
            WGBukkit.getPlugin().getRegionContainer().get(world).addRegion(new ProtectedRegion(words[2],
                    new BlockVector(number(words[3]), number(words[4]), number(words[5])),
                    new BlockVector(number(words[6]), number(words[7]), number(words[8]))));
        } else if (words[0].equals("block")) {
            server.getWorld(words[1]).setBlock((int) number(words[2]), (int) number(words[3]), (int) number(words[4]));
        } else if (words[0].equals("tick")) {
            for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                server.getScheduler().tick();
            }
        } else if (!line.isEmpty()) {
            server.out.println("Unknown line: " + line);
        }
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }
}
