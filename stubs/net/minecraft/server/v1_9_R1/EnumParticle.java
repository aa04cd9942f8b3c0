package net.minecraft.server.v1_9_R1;

/** Stand-in for the particles of the 1.9 server (v1_9_R1). */
public enum EnumParticle {
    FIREWORKS_SPARK, SNOW_SHOVEL, SNOWBALL, CLOUD, END_ROD
}
