package net.minecraft.server;

import org.bukkit.Bukkit;

/**
 * Stand-in for the server's own player object of every version: its connection prints each packet the
 * player is sent as "[packet to NAME] packet".
 */
public class EntityPlayer {
    public final PlayerConnection playerConnection;

    public EntityPlayer(String name) {
        playerConnection = new PlayerConnection(name);
    }

    public static class PlayerConnection {
        private final String name;

        PlayerConnection(String name) {
            this.name = name;
        }

        public void sendPacket(Object packet) {
            Bukkit.getServer().out.println("[packet to " + name + "] " + packet);
        }
    }
}
