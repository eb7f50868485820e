/* Stand-in for the Bukkit 1.8.8 API and a Minecraft server, written from CustomAura's calls; not Bukkit's code. */
package org.bukkit.potion;

/**
 * Only twelve of Bukkit's effect types.
 */
public enum PotionEffectType {
	SPEED, SLOW, FAST_DIGGING, SLOW_DIGGING, INCREASE_DAMAGE, JUMP, DAMAGE_RESISTANCE, FIRE_RESISTANCE,
	WATER_BREATHING, INVISIBILITY, BLINDNESS, NIGHT_VISION
}
