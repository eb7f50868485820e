/* Stand-in for the Bukkit 1.8.8 API and a Minecraft server, written from CustomAura's calls; not Bukkit's code. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Monster extends LivingEntity {

	public Monster(String name, EntityType type, Location location) {
		super(name, type, location);
	}
}
