/*
 * Checks the effect each aura's scheduled task puts on its wearer and on the entities around it
 * after /ca and some ticks. Every test starts from a fresh load() in loadPlugin. Dan is built
 * after the base fields, so he comes last in the world's entity list, which sets the order of
 * lightning strikes.
 */
package com.bradevio.CustomAura;

import static java.util.Arrays.asList;
import static org.bukkit.potion.PotionEffectType.DAMAGE_RESISTANCE;
import static org.bukkit.potion.PotionEffectType.FAST_DIGGING;
import static org.bukkit.potion.PotionEffectType.FIRE_RESISTANCE;
import static org.bukkit.potion.PotionEffectType.INCREASE_DAMAGE;
import static org.bukkit.potion.PotionEffectType.NIGHT_VISION;
import static org.bukkit.potion.PotionEffectType.SLOW;
import static org.bukkit.potion.PotionEffectType.SLOW_DIGGING;
import static org.bukkit.potion.PotionEffectType.SPEED;
import static org.bukkit.potion.PotionEffectType.WATER_BREATHING;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

/** Each aura's task, run by the scheduler after /ca <aura>; Dan stands last among those around Alex. */
public class TimedAuraTest extends LoadedPluginBase {

	private final Player dan = new Player("Dan", new Location(world, -0.5, 64, -0.5));

	@Before
	public void loadPlugin() throws Exception {
		load();
	}

	@Test
	public void iceSlowsPlayersAroundButNotFireOrHiddenOnesBeforeThem() {
		wear(alex, "ice");
		wear(steve, "fire");
		wear(sam, "hidden");
		tick(1);
		// Dan, who wears no aura, gets SLOW 2 for 105 ticks and SLOW_DIGGING 2. Steve wears fire
		// and Sam wears hidden, so neither is slowed.
		assertEquals(2, amplifier(dan, SLOW));
		assertEquals(105, dan.getPotionEffect(SLOW).getDuration());
		assertEquals(2, amplifier(dan, SLOW_DIGGING));
		assertEquals(-1, amplifier(steve, SLOW));
		assertEquals(-1, amplifier(sam, SLOW));
	}

	@Test
	public void fireGuardsTheCasterAndBurnsPlayersButNotIceOrHiddenOnes() {
		wear(alex, "fire");
		wear(steve, "ice");
		wear(sam, "hidden");
		tick(1);
		assertEquals(1, amplifier(alex, FIRE_RESISTANCE));
		// Dan burns for 60 ticks, while the ice and hidden wearers do not catch fire.
		assertEquals(60, dan.getFireTicks());
		assertEquals(0, steve.getFireTicks());
		assertEquals(0, sam.getFireTicks());
	}

	@Test
	public void nightGivesNightVisionAndAtNightSpeedByTheNightAurasAround() {
		wear(alex, "night");
		tick(1);
		// At time 0 there is no speed. After time 15000, one night wearer gives SPEED 0 and three
		// give SPEED 2.
		assertEquals(340, alex.getPotionEffect(NIGHT_VISION).getDuration());
		assertEquals(-1, amplifier(alex, SPEED));
		world.setTime(15000);
		tick(100);
		assertEquals(0, amplifier(alex, SPEED));
		wear(steve, "night");
		wear(sam, "night");
		tick(100);
		assertEquals(2, amplifier(alex, SPEED));
	}

	@Test
	public void powerStrengthensTheCasterAndPlayersAround() {
		wear(alex, "power");
		tick(1);
		for (Player player : asList(alex, dan)) {
			// The caster and Dan get the same three effects.
			assertEquals(0, amplifier(player, INCREASE_DAMAGE));
			assertEquals(1, amplifier(player, DAMAGE_RESISTANCE));
			assertEquals(0, amplifier(player, FAST_DIGGING));
		}
	}

	@Test
	public void healRaisesHealthUpToTheMaximumButNotOfTheDead() {
		alex.setHealth(10);
		steve.setHealth(19);
		sam.setHealth(0);
		wear(alex, "heal");
		tick(1);
		// Alex goes from 10 to 12, Steve from 19 is held at the maximum of 20, and Sam at 0 is
		// left dead.
		assertEquals(12, alex.getHealth(), 0);
		assertEquals(20, steve.getHealth(), 0);
		assertEquals(0, sam.getHealth(), 0);
	}

	@Test
	public void lightningStrikesMonstersAndPlayersAroundAndInAStormAgainHalfAPeriodLater() {
		wear(alex, "lightning");
		tick(1);
		List<Location> around = new ArrayList<>();
		for (Entity entity : asList(steve, sam, zombie, dan)) {
			around.add(entity.getLocation());
		}
		// The first run strikes everyone around except the caster, in entity order.
		assertEquals(around.toString(), world.getStrikes().toString());
		tick(60);
		assertEquals(4, world.getStrikes().size());
		world.setStorm(true);
		tick(40);
		// The task runs again on tick 101, the same tick as the strikes counted here. In a storm
		// another round follows 50 ticks later, on tick 151, so the count holds at 8 through tick
		// 150.
		assertEquals(8, world.getStrikes().size());
		tick(49);
		assertEquals(8, world.getStrikes().size());
		tick(1);
		assertEquals(12, world.getStrikes().size());
	}

	@Test
	public void airGivesWaterBreathingAndChokesMonstersAndPlayersAround() {
		wear(alex, "air");
		tick(1);
		assertEquals(1, amplifier(alex, WATER_BREATHING));
		// Air chokes the Zombie down to 16 and Steve down to 18, while the caster is spared.
		assertEquals(16, zombie.getHealth(), 0);
		assertEquals(18, steve.getHealth(), 0);
		assertEquals(20, alex.getHealth(), 0);
	}
}
