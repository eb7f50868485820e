/* Stand-in for the Bukkit 1.8.8 API and a Minecraft server, written from CustomAura's calls; not Bukkit's code. */
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** The host's part: loads the plug-in of the plugin.yml on the class path and runs its commands, events and tasks. */
public class Server {

	private final File pluginsFolder;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private Map<String, Object> description;
	private JavaPlugin plugin;

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
	}

	/** Reads plugin.yml, constructs its main class (whose fields may read getConfig already) and enables it. */
	public JavaPlugin loadPlugin() throws Exception {
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		// Bukkit also calls onLoad before onEnable; this stub calls only onEnable.
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		return plugin;
	}

	/** plugins/<name>/ of the plug-in being loaded. */
	public File getPluginDataFolder() {
		return new File(pluginsFolder, (String) description.get("name"));
	}

	/** Whether plugin.yml declares child as a child of permission. */
	public boolean isChild(String permission, String child) {
		Map<?, ?> declared = (Map<?, ?>) declared("permissions").get(permission);
		return declared != null && declared.get("children") instanceof Map
				&& Boolean.TRUE.equals(((Map<?, ?>) declared.get("children")).get(child));
	}

	/** Runs a typed line as the plug-in's command of that name; sends the command's usage when onCommand returns false. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Map<?, ?> command = (Map<?, ?>) declared("commands").get(words[0]);
		if (command == null) {
			return false;
		}
		if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", words[0]));
		}
		return true;
	}

	private Map<?, ?> declared(String section) {
		return (Map<?, ?>) description.get(section);
	}

	/** Fires PlayerMoveEvent from the player's location to the new one, then moves the player there. */
	public void movePlayer(Player player, Location to) {
		// A cancelled move still moves the player here; Bukkit sends a cancelled mover back.
		pluginManager.callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
		player.teleport(to);
	}

	/** Fires EntityDamageEvent, then takes the damage from the entity's health unless a listener cancelled it. */
	public void damage(LivingEntity entity, DamageCause cause, double amount) {
		EntityDamageEvent event = new EntityDamageEvent(entity, cause);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			entity.setHealth(Math.max(0, entity.getHealth() - amount));
		}
	}

	/** Fires PlayerQuitEvent, then takes the player out of its world. */
	public void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		player.getWorld().getEntities().remove(player);
	}

	public void disablePlugin() {
		plugin.onDisable();
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
