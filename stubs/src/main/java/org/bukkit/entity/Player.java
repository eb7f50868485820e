/* Stand-in for the Bukkit 1.8.8 API and a Minecraft server, written from CustomAura's calls; not Bukkit's code. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/** A player: keeps the messages sent to it and the permissions given to it. */
public class Player extends LivingEntity implements CommandSender {

	private final List<String> messages = new ArrayList<>();
	private final Set<String> permissions = new HashSet<>();
	private boolean sprinting;

	public Player(String name, Location location) {
		super(name, EntityType.PLAYER, location);
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
	}

	public List<String> getMessages() {
		return messages;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public void addPermission(String name) {
		permissions.add(name);
	}

	/** Given to the player, or a child of one given as plugin.yml declares it. */
	public boolean hasPermission(String name) {
		// Unlike Bukkit, an unset permission's plugin.yml default is never granted here.
		for (String given : permissions) {
			if (given.equals(name) || Bukkit.getServer().isChild(given, name)) {
				return true;
			}
		}
		return false;
	}
}
