package org.bukkit.craftbukkit.v1_8_R2.entity;

import org.bukkit.entity.Player;

/** Stand-in for a player on the 1.8 server (v1_8_R2): see Player. */
public class CraftPlayer extends Player {
    public CraftPlayer(String name) {
        super(name);
    }
}
