package org.bukkit.craftbukkit.v1_10_R1.entity;

import org.bukkit.entity.Player;

/** Stand-in for a player on the 1.10 server (v1_10_R1): see Player. */
public class CraftPlayer extends Player {
    public CraftPlayer(String name) {
        super(name);
    }
}
