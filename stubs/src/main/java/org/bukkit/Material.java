/* Stand-in for the Bukkit 1.8.8 API and a Minecraft server, written from CustomAura's calls; not Bukkit's code. */
package org.bukkit;

public enum Material {
	/**
	 * Only these materials here; Bukkit's enum has many more.
	 */
	AIR, DEAD_BUSH, DIRT, FIRE, GRASS, ICE, LONG_GRASS, NETHERRACK, PACKED_ICE, SNOW, SOIL, STATIONARY_WATER, WATER
}
