package org.bukkit.craftbukkit.v1_9_R1;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/** Stand-in for the 1.9 server (v1_9_R1): see Server. The plugin reads the version from this package. */
public class CraftServer extends Server {
    @Override
    protected Player newPlayer(String name) {
        return new CraftPlayer(name);
    }
}
