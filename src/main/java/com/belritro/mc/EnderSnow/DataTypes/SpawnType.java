package com.belritro.mc.EnderSnow.DataTypes;

public enum SpawnType {
	/**
	 * PLAYER sends snow to all online players not turned off; PLAYER_REGION also needs them inside
	 * a snow region.
	 */
	PLAYER, //Snow spawns around every online player
	PLAYER_REGION //Only players who are in a snow_region get rendered snow
}
