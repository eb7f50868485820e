/* Stand-in for the Bukkit 1.8.8 API and a Minecraft server, written from CustomAura's calls; not Bukkit's code. */
package org.bukkit;

public enum Effect {
	/**
	 * Only EXTINGUISH here; Bukkit's Effect has many more constants.
	 */
	EXTINGUISH
}
