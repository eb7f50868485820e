/* Stand-in for the Bukkit 1.8.8 API and a Minecraft server, written from CustomAura's calls; not Bukkit's code. */
package org.bukkit;

/** Answers the stand-in server that was made last. */
public final class Bukkit {

	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	/**
	 * Bukkit refuses a second server; this stub replaces it silently.
	 */
	static void setServer(Server running) {
		server = running;
	}
}
