package net.minecraft.server.v1_8_R1;

/** Stand-in for the particles of the 1.8 server (v1_8_R1). */
public enum EnumParticle {
    FIREWORKS_SPARK, SNOW_SHOVEL, SNOWBALL, CLOUD
}
