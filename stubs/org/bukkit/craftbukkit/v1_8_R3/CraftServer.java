package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/** Stand-in for the 1.8 server (v1_8_R3): see Server. The plugin reads the version from this package. */
public class CraftServer extends Server {
    @Override
    protected Player newPlayer(String name) {
        return new CraftPlayer(name);
    }
}
