package org.bukkit.craftbukkit.v1_7_R4;

import org.bukkit.Server;

/** A server of a version that the plugin does not support. */
public class CraftServer extends Server {
}
