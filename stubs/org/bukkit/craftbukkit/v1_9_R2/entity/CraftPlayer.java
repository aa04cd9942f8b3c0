package org.bukkit.craftbukkit.v1_9_R2.entity;

import org.bukkit.entity.Player;

/** Stand-in for a player on the 1.9 server (v1_9_R2): see Player. */
public class CraftPlayer extends Player {
    public CraftPlayer(String name) {
        super(name);
    }
}
