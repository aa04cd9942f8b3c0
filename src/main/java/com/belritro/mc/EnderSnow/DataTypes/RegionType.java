package com.belritro.mc.EnderSnow.DataTypes;

public enum RegionType {
	/**
	 * AREA keeps fixed bounds; WG reads its bounds again from World Guard on every use.
	 */
	AREA, //Snow spawns in a predefined custom cuboid area
	WG //Snow spawns in a region defined by World Guard
}
