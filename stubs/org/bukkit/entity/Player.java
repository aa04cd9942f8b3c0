package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for a player on the server: Bukkit's Player and, through getHandle(), the server's own player
 * object. Each version's CraftPlayer extends it. A message it is sent is printed as "[to NAME] message".
 */
public class Player implements CommandSender {
    private final String name;
    private final UUID uniqueId;
    private final EntityPlayer handle;
    private Location location;

    public Player(String name) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.handle = new EntityPlayer(name);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    /**
     * Null until teleport is called, unlike Bukkit, where a player always has a location.
     */
    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().out.println("[to " + name + "] " + message);
    }
}
