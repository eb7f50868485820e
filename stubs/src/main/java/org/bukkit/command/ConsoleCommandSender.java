/* Stand-in for the Bukkit 1.8.8 API and a Minecraft server, written from CustomAura's calls; not Bukkit's code. */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** The server console; keeps the messages sent to it. */
public class ConsoleCommandSender implements CommandSender {

	private final List<String> messages = new ArrayList<>();

	@Override
	public void sendMessage(String message) {
		messages.add(message);
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	public List<String> getMessages() {
		return messages;
	}
}
