package net.minecraft.server.v1_12_R1;

/** Stand-in for the particles of the 1.12 server (v1_12_R1). */
public enum EnumParticle {
    FIREWORKS_SPARK, SNOW_SHOVEL, SNOWBALL, CLOUD, END_ROD, FALLING_DUST, TOTEM
}
