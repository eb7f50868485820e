package com.bradevio.CustomAura;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Loads CustomAura from its plugin.yml on the stand-in server, beside players and a zombie around Alex. */
public abstract class LoadedPluginBase {

	/**
	 * A fresh folder per test; within a test every load() shares it, so a config that one load
	 * writes is read by the next.
	 */
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();

	protected Server server;
	protected CustomAura plugin;
	/**
	 * Made once per test and kept across load() calls, so health, places and velocities carry
	 * over; Steve, Sam and the zombie stand two blocks east, south and west of Alex.
	 */
	protected final World world = new World();
	protected final Player alex = new Player("Alex", new Location(world, 0.5, 64, 0.5));
	protected final Player steve = new Player("Steve", new Location(world, 2.5, 64, 0.5));
	protected final Player sam = new Player("Sam", new Location(world, 0.5, 64, 2.5));
	protected final Monster zombie = new Monster("Zombie", EntityType.ZOMBIE, new Location(world, -1.5, 64, 0.5));

	/** A new server loads the plug-in; settings, when given, are the whole of the data folder's config.yml. */
	protected void load(String... settings) throws Exception {
		server = new Server(plugins.getRoot());
		// Without settings, any existing config.yml is left as it is.
		if (settings.length > 0) {
			File dataFolder = new File(plugins.getRoot(), "CustomAura");
			dataFolder.mkdirs();
			Files.write(new File(dataFolder, "config.yml").toPath(), Arrays.asList(settings));
		}
		plugin = (CustomAura) server.loadPlugin();
	}

	/** The player is given ca.<aura> and types /ca <aura>. */
	protected void wear(Player player, String aura) {
		// The permission comes first, since the command checks it.
		player.addPermission("ca." + aura);
		server.dispatchCommand(player, "ca " + aura);
	}

	protected void move(Player player, double x, double z) {
		server.movePlayer(player, player.getLocation().add(x, 0, z));
	}

	protected void tick(int ticks) {
		server.getScheduler().runTicks(ticks);
	}

	protected static String last(Player player) {
		List<String> messages = player.getMessages();
		return messages.get(messages.size() - 1);
	}

	/** The amplifier of the entity's effect of that type, -1 when it has none. */
	protected static int amplifier(LivingEntity entity, PotionEffectType type) {
		PotionEffect effect = entity.getPotionEffect(type);
		return effect == null ? -1 : effect.getAmplifier();
	}
}
