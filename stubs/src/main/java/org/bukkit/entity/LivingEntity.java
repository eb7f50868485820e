/* Stand-in for the Bukkit 1.8.8 API and a Minecraft server, written from CustomAura's calls; not Bukkit's code. */
package org.bukkit.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** An entity with health (at most 20) and potion effects, one of each type. */
public class LivingEntity extends Entity {

	private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
	private double health = 20;

	public LivingEntity(String name, EntityType type, Location location) {
		super(name, type, location);
	}

	public boolean addPotionEffect(PotionEffect effect) {
		// Replaces an existing effect of this type; Bukkit 1.8.8 keeps it and returns false.
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public PotionEffect getPotionEffect(PotionEffectType type) {
		return effects.get(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return effects.values();
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public double getMaxHealth() {
		return 20;
	}

	public boolean isDead() {
		return health <= 0;
	}

	/** Damage of no particular cause, through the server's damage event. */
	public void damage(double amount) {
		Bukkit.getServer().damage(this, DamageCause.CUSTOM, amount);
	}
}
