/* Stand-in for the Bukkit 1.8.8 API and a Minecraft server, written from CustomAura's calls; not Bukkit's code. */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

/** One block of a world: a material (air at first), a light level and a biome temperature. */
public class Block {

	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;
	private int lightLevel = 15;
	private double temperature = 0.8;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.x, y + face.y, z + face.z);
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public int getLightLevel() {
		return lightLevel;
	}

	/**
	 * Bukkit's Block has no light or temperature setters.
	 */
	public void setLightLevel(int lightLevel) {
		this.lightLevel = lightLevel;
	}

	public double getTemperature() {
		return temperature;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}
}
