/*
 * Sends one player's snow on v1_9_R1 servers: the configured particle name picks a constant of
 * that version's particle enum, and one packet is written directly to the player's connection.
 */
package com.belritro.mc.EnderSnow.Tasks;

import com.belritro.mc.EnderSnow.EnderSnowPlugin;

import net.minecraft.server.v1_9_R1.EnumParticle;
import net.minecraft.server.v1_9_R1.PacketPlayOutWorldParticles;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class EnderSnowTask_v1_9_R1 extends EnderSnowTask {
	
	@Override
	protected void sendParticle(Player p, Location loc, Float speed, Integer amount, String particle) {
		EnumParticle enumParticle = EnumParticle.FIREWORKS_SPARK;
		try {
			// Requires the exact constant name; an unknown name throws, gets logged and
			// FIREWORKS_SPARK stays.
			enumParticle = EnumParticle.valueOf(particle);
		} catch (IllegalArgumentException e) {
			EnderSnowPlugin.getInstance().getLogger().severe("Particle '"+particle+"' is not valid for your version of Minecraft. Please update the snow_flake_particle in the config.yml file.Using default particle: FIREWORKS_SPARK");
			enumParticle = EnumParticle.FIREWORKS_SPARK;
		}
		// Centred on the player's whole block coordinates, with horizRadius as the x and z offsets
		// and vertRadius as the y offset.
		PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(enumParticle, true, p.getLocation().getBlockX(), p.getLocation().getBlockY(), p.getLocation().getBlockZ(), horizRadius, vertRadius, horizRadius, speed, amount, null);

		((CraftPlayer)p).getHandle().playerConnection.sendPacket(packet);
	}
}
