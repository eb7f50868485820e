/*
 * Checks what the plug-in's listeners do when the test server fires a move, damage or quit event,
 * and what onDisable does. It covers swift pushes, nimble and air damage rules, hidden's light and
 * breath handling, fire and ice block changes with biome-based speed, and cleanup on quit and
 * disable. Tests that call load() more than once keep the same world and players, so blocks,
 * health and velocities carry over between loads.
 */
package com.bradevio.CustomAura;

import static java.util.Arrays.asList;
import static org.bukkit.Effect.EXTINGUISH;
import static org.bukkit.Material.AIR;
import static org.bukkit.Material.DEAD_BUSH;
import static org.bukkit.Material.DIRT;
import static org.bukkit.Material.FIRE;
import static org.bukkit.Material.GRASS;
import static org.bukkit.Material.ICE;
import static org.bukkit.Material.LONG_GRASS;
import static org.bukkit.Material.NETHERRACK;
import static org.bukkit.Material.PACKED_ICE;
import static org.bukkit.Material.SNOW;
import static org.bukkit.Material.STATIONARY_WATER;
import static org.bukkit.Material.WATER;
import static org.bukkit.potion.PotionEffectType.BLINDNESS;
import static org.bukkit.potion.PotionEffectType.INVISIBILITY;
import static org.bukkit.potion.PotionEffectType.JUMP;
import static org.bukkit.potion.PotionEffectType.NIGHT_VISION;
import static org.bukkit.potion.PotionEffectType.SLOW;
import static org.bukkit.potion.PotionEffectType.SPEED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.util.Vector;
import org.junit.Test;

/** The move, damage and quit handlers and onDisable, as the stand-in server fires them. */
public class HandlerTest extends LoadedPluginBase {

	private Material at(int x, int y, int z) {
		return world.getBlockAt(x, y, z).getType();
	}

	@Test
	public void sprintingSwiftThrowsAwayByPushTypeAndHiddenOnlyWhenSwiftAffectsHidden() throws Exception {
		// Pig and Dan are added after the base fields, so getEntities lists Alex, Steve, Sam,
		// Zombie, Pig, Dan, which is the order names are joined in.
		new LivingEntity("Pig", EntityType.PIG, new Location(world, 0.5, 64, -1.5));
		Player dan = new Player("Dan", new Location(world, 1.5, 64, 2.5));
		zombie.teleport(new Location(world, -3.5, 64, 0.5));
		alex.setSprinting(true);
		// Each pair is a config line and the names expected to move after one sprinting step. Sam,
		// who also wears swift, moves only under type 23. Dan, who is hidden, stays put only when
		// Swift-Affects-Hidden is false.
		String[][] cases = {{"Swift-Push-Type: 1", "Zombie"}, {"Swift-Push-Type: 2", "Steve Dan"},
				{"Swift-Push-Type: 12", "Steve Zombie Dan"}, {"Swift-Push-Type: 3", "Zombie Pig"},
				{"Swift-Push-Type: 23", "Steve Sam Zombie Pig Dan"}, {"Swift-Affects-Hidden: false", "Steve Zombie"}};
		for (String[] pushed : cases) {
			load(pushed[0]);
			wear(alex, "swift");
			wear(sam, "swift");
			wear(dan, "hidden");
			alex.teleport(new Location(world, 0.5, 64, 0.5));
			List<String> names = new ArrayList<>();
			for (Entity entity : world.getEntities()) {
				// Velocities are zeroed first so that only this step's pushes count.
				entity.setVelocity(new Vector(0, 0, 0));
			}
			move(alex, 1, 0);
			for (Entity entity : world.getEntities()) {
				if (entity.getVelocity().getX() != 0 || entity.getVelocity().getZ() != 0) {
					names.add(entity.getName());
				}
			}
			assertEquals(pushed[0], pushed[1], String.join(" ", names));
		}
		// In the last case, Steve, 2 blocks east of Alex's starting point, gets +2.5, and the
		// Zombie, 4 blocks west, gets -1.25, half the size at twice the distance.
		assertEquals("2.5,0.0,0.0", steve.getVelocity().toString());
		assertEquals("-1.25,0.0,0.0", zombie.getVelocity().toString());
		tick(1);
		assertEquals(1, amplifier(alex, SPEED));
	}

	@Test
	public void nimbleJumpsAndTakesNoFallDamageAndAirNoSuffocation() throws Exception {
		load();
		wear(alex, "nimble");
		tick(1);
		assertEquals(1, amplifier(alex, JUMP));
		wear(steve, "air");
		server.damage(alex, DamageCause.FALL, 5);
		server.damage(steve, DamageCause.SUFFOCATION, 5);
		// Health starts at 20. Nimble cancels only FALL damage and air cancels only SUFFOCATION
		// damage, so the other cause costs each player 5.
		assertEquals(20, alex.getHealth(), 0);
		assertEquals(20, steve.getHealth(), 0);
		server.damage(alex, DamageCause.SUFFOCATION, 5);
		server.damage(steve, DamageCause.FALL, 5);
		assertEquals(15, alex.getHealth(), 0);
		assertEquals(15, steve.getHealth(), 0);

		load("Nimble-Fall-Damage: true");
		wear(alex, "nimble");
		server.damage(alex, DamageCause.FALL, 5);
		// Alex's health of 15 carries over the reload, so one unblocked fall leaves 10.
		assertEquals(10, alex.getHealth(), 0);
	}

	@Test
	public void hiddenIsInvisibleInTheDarkBlindInTheLightAndBreathesNearPlayers() throws Exception {
		load();
		for (int x = 1; x <= 4; x++) {
			// Blocks default to light 15, so only x 1 to 4 are dark.
			world.getBlockAt(x, 64, 0).setLightLevel(7);
		}
		wear(alex, "hidden");
		move(alex, 1, 0);
		assertEquals(1, amplifier(alex, INVISIBILITY));
		assertEquals(-1, amplifier(alex, BLINDNESS));
		assertEquals("on", plugin.invONOFF.get("Alex"));
		// The single sound needs another player nearby, here Steve at x 2.5.
		assertEquals(1, world.getSounds().size());
		move(alex, 1, 0);
		tick(59);
		move(alex, 1, 0);
		// The moves between 0 and 59 ticks after the first breath make no new sound. The move at
		// 60 ticks does.
		assertEquals(1, world.getSounds().size());
		tick(1);
		move(alex, 1, 0);
		assertEquals(2, world.getSounds().size());

		move(alex, 1, 0);
		// At x 5.5 the light is back to 15, so invisibility is swapped for blindness, which /ca
		// off then removes.
		assertEquals(-1, amplifier(alex, INVISIBILITY));
		assertEquals(0, amplifier(alex, BLINDNESS));
		assertEquals("off", plugin.invONOFF.get("Alex"));
		server.dispatchCommand(alex, "ca off");
		assertEquals("[CA] Aura Disabled", last(alex));
		assertEquals(-1, amplifier(alex, BLINDNESS));
	}

	@Test
	public void hiddenMakesNoBreathSoundWithoutHiddenBreath() throws Exception {
		load("Hidden-Breath: false");
		wear(alex, "hidden");
		move(alex, 1, 0);
		// No sound plays even though Steve stands near.
		assertEquals(0, world.getSounds().size());
	}

	@Test
	public void fireBurnsItsTrailAndFeelsTheBiome() throws Exception {
		load();
		world.getBlockAt(1, 64, 0).setType(DEAD_BUSH);
		world.getBlockAt(2, 63, 0).setType(NETHERRACK);
		world.getBlockAt(3, 63, 0).setType(GRASS);
		world.getBlockAt(4, 63, 0).setType(PACKED_ICE);
		world.getBlockAt(5, 64, 0).setType(LONG_GRASS);
		world.getBlockAt(6, 64, 0).setType(SNOW);
		// Temperature is read from the block Alex stands in. The default 0.8 gives SLOW 1 and the
		// 2.0 at x 6 gives SPEED 1.
		world.getBlockAt(6, 64, 0).setTemperature(2.0);
		wear(alex, "fire");
		move(alex, 1, 0);
		assertEquals(1, amplifier(alex, SLOW));
		assertEquals(-1, amplifier(alex, SPEED));
		for (int step = 2; step <= 6; step++) {
			move(alex, 1, 0);
		}
		// Step by step, the dead bush burns, fire lands on netherrack, grass below becomes dirt,
		// packed ice becomes water, and long grass and snow are cleared. Two EXTINGUISH effects
		// are recorded in all.
		assertEquals(asList(FIRE, FIRE, DIRT, STATIONARY_WATER, AIR, AIR),
				asList(at(1, 64, 0), at(2, 64, 0), at(3, 63, 0), at(4, 63, 0), at(5, 64, 0), at(6, 64, 0)));
		assertEquals(asList(EXTINGUISH, EXTINGUISH), world.getEffects());
		assertEquals(1, amplifier(alex, SPEED));
	}

	@Test
	public void fireMeltsNoIceWithoutHotFeet() throws Exception {
		load("Hot-Feet: false");
		world.getBlockAt(1, 63, 0).setType(ICE);
		wear(alex, "fire");
		move(alex, 1, 0);
		// With Hot-Feet off, the ice under the step stays.
		assertEquals(ICE, at(1, 63, 0));
	}

	@Test
	public void iceLaysSnowFreezesWaterAndFeelsTheBiome() throws Exception {
		load();
		world.getBlockAt(1, 63, 0).setType(GRASS);
		world.getBlockAt(0, 63, -1).setType(STATIONARY_WATER);
		world.getBlockAt(2, 63, 0).setType(WATER);
		world.getBlockAt(2, 64, 0).setTemperature(2.0);
		wear(alex, "ice");
		move(alex, 1, 0);
		// One step lays snow over the grass below and freezes water below and beside both the old
		// block and the new one. In the normal 0.8 temperature ice gives SPEED 1, and at 2.0 it
		// gives SLOW 1.
		assertEquals(asList(SNOW, ICE, ICE), asList(at(1, 64, 0), at(0, 63, -1), at(2, 63, 0)));
		assertEquals(1, amplifier(alex, SPEED));
		move(alex, 1, 0);
		assertEquals(1, amplifier(alex, SLOW));
		assertEquals(SNOW, at(1, 64, 0));

		load("Snow-Trail: false");
		world.getBlockAt(3, 63, 0).setType(GRASS);
		world.getBlockAt(4, 63, 0).setType(GRASS);
		world.getBlockAt(2, 64, 0).setType(LONG_GRASS);
		wear(alex, "ice");
		move(alex, 1, 0);
		move(alex, 1, 0);
		// With Snow-Trail off, only the block Alex ends on holds snow. The passed block at x 3 is
		// air, and the long grass stepped off is kept.
		assertEquals(asList(LONG_GRASS, AIR, SNOW), asList(at(2, 64, 0), at(3, 64, 0), at(4, 64, 0)));
	}

	@Test
	public void quitDropsTheLeavingPlayersAuraHiddenStateEffectsAndTask() throws Exception {
		load();
		wear(alex, "fire");
		wear(sam, "hidden");
		wear(steve, "night");
		// Sam steps into full light, so the hidden aura gives Sam blindness and an invONOFF entry,
		// which the quit must remove.
		move(sam, 1, 0);
		server.quit(alex);
		server.quit(sam);
		tick(200);
		assertEquals(Collections.singleton("Steve"), plugin.currentPlayerEffects.keySet());
		assertFalse(plugin.invONOFF.containsKey("Sam"));
		assertEquals(-1, amplifier(sam, BLINDNESS));
		assertEquals(0, steve.getFireTicks());
		// Steve stays and keeps his night task. Alex's fire task no longer burns him.
		assertNotNull(steve.getPotionEffect(NIGHT_VISION));
	}

	@Test
	public void disableCancelsEveryAuraTask() throws Exception {
		load();
		wear(alex, "fire");
		wear(sam, "fire");
		server.disablePlugin();
		tick(200);
		// Both fire tasks are gone, so Steve, 2 blocks from Alex, never catches fire.
		assertEquals(0, steve.getFireTicks());
	}
}
