/*
 * Drives the /ca command through Server.dispatchCommand and checks the messages players are sent,
 * the config.yml the first load writes, and what the aura tasks do. Each test calls load() for a
 * fresh server, but the players are fields of the test and keep their state across a second
 * load().
 */
package com.bradevio.CustomAura;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

public class CommandTest extends LoadedPluginBase {

	/**
	 * This is what Server.dispatchCommand sends, with <command> made into ca, whenever onCommand
	 * returns false.
	 */
	private static final String USAGE = "/ca <ice|fire|night|swift|power|nimble|heal|lightning|air|hidden|off|help>";

	@Test
	public void enableWritesTheConfigAndAChangeAppliesAtTheNextLoad() throws Exception {
		List<String> logged = new ArrayList<>();
		// The handler is removed right after the first load, so only that load's log records are
		// checked.
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		Logger.getLogger("CustomAura").addHandler(handler);
		load();
		Logger.getLogger("CustomAura").removeHandler(handler);
		assertEquals(asList("Custom Aura Enabled"), logged);

		// load() with no settings writes no config.yml, so this file is the one the plug-in wrote
		// while enabling.
		Path config = new File(plugins.getRoot(), "CustomAura/config.yml").toPath();
		String written = new String(Files.readAllBytes(config), UTF_8);
		assertTrue(written.contains("Swift-Speed-Amp: 1"));
		// The second load() passes no settings either, so the edited value 3 survives and reaches
		// SPEED one tick after /ca swift.
		Files.write(config, written.replace("Swift-Speed-Amp: 1", "Swift-Speed-Amp: 3").getBytes(UTF_8));
		load();
		wear(alex, "swift");
		tick(1);
		assertEquals(3, amplifier(alex, PotionEffectType.SPEED));
	}

	@Test
	public void auraCommandEnablesTheAuraAndRunsItAtItsPeriod() throws Exception {
		load("Fire-Frequency-In-Ticks: 40");
		wear(alex, "fire");
		assertEquals("[CA] FIRE Aura Enabled", last(alex));
		// With a period of 40, the task runs on tick 1, stays quiet through tick 40 and runs again
		// on tick 41.
		tick(1);
		assertEquals(60, steve.getFireTicks());
		steve.setFireTicks(0);
		tick(39);
		assertEquals(0, steve.getFireTicks());
		tick(1);
		assertEquals(60, steve.getFireTicks());

		// Sam holds only ca.*, not ca.ice, and is still let in.
		sam.addPermission("ca.*");
		server.dispatchCommand(sam, "ca ice");
		assertEquals("[CA] ICE Aura Enabled", last(sam));
	}

	@Test
	public void auraCommandRefusals() throws Exception {
		load();
		ConsoleCommandSender console = new ConsoleCommandSender();
		server.dispatchCommand(console, "ca fire");
		assertEquals(asList("[CA] These commands are for in game players only. For now?...."), console.getMessages());

		alex.addPermission("ca.ice");
		// Each line gives one message: argument count and aura name are refused before permission
		// is checked.
		for (String line : asList("ca", "ca fire ice", "ca frost", "ca fire", "ca ice", "ca fire")) {
			server.dispatchCommand(alex, line);
		}
		assertEquals(asList("[CA] Please add aura type.", "[CA] Too many arguments.", "[CA] frost is not a valid aura.",
				"[CA] You do not have permission to use fire aura.", "[CA] ICE Aura Enabled",
				"[CA] You already have ICE aura enabled!"), alex.getMessages());
	}

	@Test
	public void offCancelsTheTaskAndDropsTheAura() throws Exception {
		load();
		server.dispatchCommand(alex, "ca off");
		wear(alex, "fire");
		server.dispatchCommand(alex, "ca off");
		// The 200 quiet ticks show that the task was cancelled, and the later /ca fire is accepted
		// rather than refused as already enabled.
		tick(200);
		assertEquals(0, steve.getFireTicks());
		server.dispatchCommand(alex, "ca fire");
		assertEquals(asList("[CA] You don't have an aura.", "[CA] FIRE Aura Enabled", "[CA] Aura Disabled",
				"[CA] FIRE Aura Enabled"), alex.getMessages());
	}

	@Test
	public void helpListsTheAllowedAurasThenTheUsage() throws Exception {
		load();
		// Help lists only the permitted auras, in an order other than USAGE's.
		alex.addPermission("ca.*");
		steve.addPermission("ca.fire");
		steve.addPermission("ca.air");
		server.dispatchCommand(alex, "ca help");
		server.dispatchCommand(steve, "ca help");
		String header = "[CA] Below are the auras you may use.";
		assertEquals(asList(header, "[CA] Ice.", "[CA] Fire.", "[CA] Nimble.", "[CA] Swift.", "[CA] Heal.", "[CA] Night.",
				"[CA] Power.", "[CA] Lightning.", "[CA] Hidden.", "[CA] Air.", USAGE), alex.getMessages());
		assertEquals(asList(header, "[CA] Fire.", "[CA] Air.", USAGE), steve.getMessages());
	}
}
