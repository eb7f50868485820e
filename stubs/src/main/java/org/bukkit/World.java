/* Stand-in for the Bukkit 1.8.8 API and a Minecraft server, written from CustomAura's calls; not Bukkit's code. */
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

/** Blocks by whole coordinates, the entities in it, time and storm; records strikes, sounds and effects. */
public class World {

	private final Map<String, Block> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private final List<Location> strikes = new ArrayList<>();
	private final List<Sound> sounds = new ArrayList<>();
	private final List<Effect> effects = new ArrayList<>();
	private long time;
	private boolean storm;

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean hasStorm() {
		return storm;
	}

	public void setStorm(boolean storm) {
		this.storm = storm;
	}

	/**
	 * Only recorded here; Bukkit's strikeLightning returns the bolt, which also deals damage.
	 */
	public void strikeLightning(Location location) {
		strikes.add(location);
	}

	public List<Location> getStrikes() {
		return strikes;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sounds.add(sound);
	}

	public List<Sound> getSounds() {
		return sounds;
	}

	public void playEffect(Location location, Effect effect, int data) {
		effects.add(effect);
	}

	public List<Effect> getEffects() {
		return effects;
	}
}
