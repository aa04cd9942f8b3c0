package net.minecraft.server;

/**
 * Stand-in for what every version's PacketPlayOutWorldParticles carries: it prints as particle, position,
 * spread, speed and count.
 */
public abstract class ParticlePacket {
    private final String text;

    protected ParticlePacket(Enum<?> particle, float x, float y, float z, float offsetX, float offsetY, float offsetZ, float speed, int count) {
        text = particle + " at " + x + " " + y + " " + z + " spread " + offsetX + " " + offsetY + " " + offsetZ
                + " speed " + speed + " count " + count;
    }

    @Override
    public String toString() {
        return text;
    }
}
