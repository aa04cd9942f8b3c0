package net.minecraft.server.v1_9_R2;

import net.minecraft.server.ParticlePacket;

/** Stand-in for the particle packet of the 1.9 server (v1_9_R2): see ParticlePacket. */
public class PacketPlayOutWorldParticles extends ParticlePacket {
    /**
     * longDistance and data are ignored; the real packet sends both.
     */
    public PacketPlayOutWorldParticles(EnumParticle particle, boolean longDistance, float x, float y, float z,
            float offsetX, float offsetY, float offsetZ, float speed, int count, int... data) {
        super(particle, x, y, z, offsetX, offsetY, offsetZ, speed, count);
    }
}
