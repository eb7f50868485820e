/*
 * Bukkit plugin that lets a player pick one aura with the CA command and then applies it through a
 * repeating scheduler task, event handlers, or both. onCommand validates the aura name and
 * permission and records it in currentPlayerEffects under the player's name. For every aura but
 * HIDDEN it schedules a repeating task that calls applyAura, and it keeps the task id in taskList
 * so the off command, player quit and onDisable can cancel it. onPlayerMoveEvent adds the
 * movement-driven effects, and onEntityDamageEvent cancels fall and suffocation damage for some
 * auras. HIDDEN keeps its visible or invisible state in invONOFF, which the other auras read to
 * skip hidden players.
 */
package com.bradevio.CustomAura;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

public class CustomAura extends JavaPlugin implements Listener {

	/**
	 * Config values are read once, into plain fields, when the plugin object is created, and
	 * nothing here reads them again. The radii bound getNearbyEntities in applyAura, and the
	 * frequency and length values are counts of ticks.
	 */
	int configRadiusXZ = getConfig().getInt("radiusXZ");
	int configRadiusY = getConfig().getInt("radiusY");
	int pushType = getConfig().getInt("Swift-Push-Type");
	int pushRadius = getConfig().getInt("Swift-Push-Radius");
	int swiftSpeedAmp = getConfig().getInt("Swift-Speed-Amp");
	int nimbleJumpAmp = getConfig().getInt("Nimble-Jump-Amp");
	boolean iceBoost = getConfig().getBoolean("Ice-Cold-Biome-Boost");
	int iceSpeedAmp = getConfig().getInt("Ice-Speed-Amp");
	boolean iceSlow = getConfig().getBoolean("Ice-Hot-Biome-Slow");
	int iceSlowAmp = getConfig().getInt("Ice-Slow-Amp");
	boolean fireBoost = getConfig().getBoolean("Fire-Hot-Biome-Boost");
	int fireSpeedAmp = getConfig().getInt("Fire-Speed-Amp");
	boolean fireSlow = getConfig().getBoolean("Fire-Cold-Biome-Slow");
	int fireSlowAmp = getConfig().getInt("Fire-Slow-Amp");
	boolean negate = getConfig().getBoolean("Fire-Ice-Negate");
	int fireFrequency = getConfig().getInt("Fire-Frequency-In-Ticks");
	int burnLength = getConfig().getInt("Burn-Length-In-Ticks");
	int lightningFrequency = getConfig().getInt("Lightning-Frequency-In-Ticks");
	int chokeFrequency = getConfig().getInt("Choke-Frequency-In-Ticks");
	double chokeDamagePlayers = getConfig().getDouble("Choke-Damage-Players");
	double chokeDamageMonsters = getConfig().getDouble("Choke-Damage-Monsters");
	int healFrequency = getConfig().getInt("Heal-Frequency-In-Ticks");
	double healAmount = getConfig().getDouble("Heal-Per-Activation");
	boolean snowTrail = getConfig().getBoolean("Snow-Trail");
	boolean fireTrail = getConfig().getBoolean("Fire-Trail");
	boolean fireFeet = getConfig().getBoolean("Hot-Feet");
	boolean iceFeet = getConfig().getBoolean("Cold-Feet");
	boolean burnSound = getConfig().getBoolean("Burn-Sound");
	boolean nimbleDamage = getConfig().getBoolean("Nimble-Fall-Damage");
	boolean selfPower = getConfig().getBoolean("Power-Affects-Caster");
	boolean selfHeal = getConfig().getBoolean("Heal-Affects-Caster");
	boolean hiddenFromAuras = getConfig().getBoolean("Hidden-Player-Hidden-From-Auras");
	boolean swiftAffectsHidden = getConfig().getBoolean("Swift-Affects-Hidden");
	boolean hiddenBreath = getConfig().getBoolean("Hidden-Breath");




	///// Collections for plugin state //////////////////////////

	ArrayList<playerTask> taskList = new ArrayList<playerTask>();
	/**
	 * Maps a player name to that player's aura type, upper-cased by onCommand. A name with no
	 * entry has no aura, so readers test for null or compare null-safely before using the value.
	 */
	HashMap<String, String> currentPlayerEffects = new HashMap<String, String>();
	/**
	 * Maps a player name to "on" while a HIDDEN player is invisible in darkness and to "off" while
	 * that player is visible. It is set to "on" when HIDDEN is enabled and to "off" when HIDDEN is
	 * turned off, and the entry is removed only on quit.
	 */
	HashMap<String, String> invONOFF = new HashMap<String, String>();

	////audio//////
	boolean playedSound = false;

	//////////////////

	public void onEnable(){


		// Writes the bundled config.yml to the data folder only if none exists yet. Registering
		// this instance as a listener is what lets the @EventHandler methods receive events.
		saveDefaultConfig();
		this.getLogger().info("Custom Aura Enabled");
		getServer().getPluginManager().registerEvents(this, this);



	}

	/**
	 * Runs for every movement update, so all work is gated on the player entering a different
	 * block and having an aura. Each aura-specific block is keyed on the stored type, so a player
	 * only ever gets the steps for their own aura.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerMoveEvent(PlayerMoveEvent event) { 

		Location from = event.getFrom();
		Location to = event.getTo();
		Block toB = to.getBlock();
		Material groundType = toB.getRelative(BlockFace.DOWN).getType(); 
		Block fromB = from.getBlock();
		Block belowB = event.getPlayer().getLocation().add(0, -1, 0).getBlock();
		// Casting to int truncates toward zero instead of flooring, so x = -0.4 and x = 0.4 both
		// give 0, and a step between them does not count as a block change.
		int fromX = (int)event.getFrom().getX();
		int fromY = (int)event.getFrom().getY();
		int	fromZ = (int) event.getFrom().getZ();
		int	toX = (int) event.getTo().getX();
		int	toY = (int) event.getTo().getY();
		int toZ = (int) event.getTo().getZ();


		//only act when the player changed block and has an aura enabled
		if (fromX != toX || fromZ != toZ || fromY != toY) {
			// Every later step reads this entry again without a null check, so this one test
			// guards all of them.
			if (currentPlayerEffects.get(event.getPlayer().getName()) != null) {

				////hidden only: breath sound when other players are near///////////////

				if (invONOFF.get(event.getPlayer().getName()) != null) {
					// True only while the player has the HIDDEN aura and is currently invisible in
					// darkness.
					if (invONOFF.get(event.getPlayer().getName()).equalsIgnoreCase("on")) {

						Location loc1 = event.getPlayer().getLocation();
						// Looks for any other player within 5 blocks horizontally and 4
						// vertically. The loop stops at the first match because only the presence
						// of a player matters.
						List<Entity> entList = event.getPlayer().getNearbyEntities(5, 4,5);
						boolean isPlayer = false;

						for(Entity e : entList) {

							if (e instanceof Player) {

								isPlayer = true;
								break;
							}
						}

						if (isPlayer && hiddenBreath) {

							// playedSound is one flag for the whole plugin, not one per player.
							// Once any hidden player triggers the sound, no hidden player plays it
							// again until the delayed task clears the flag 60 ticks later, which
							// is about 3 seconds at 20 ticks per second.
							if (!playedSound) {

								event.getPlayer().getWorld().playSound(loc1, Sound.BLAZE_BREATH, 0.4f, 0.7f);
								playedSound = true;
								BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
								scheduler.scheduleSyncDelayedTask(this, new Runnable() {

									@Override
									public void run() {
										playedSound = false;
									} }, 60L);

							}


						}
					}


				}
				//////// Swift Aura ////////////////////////////////

				if (event.getPlayer().isSprinting()) {
					// Pushing needs both the SWIFT aura and sprinting. The speed buff itself comes
					// from applyAura.
					if (currentPlayerEffects.get(event.getPlayer().getName()).equalsIgnoreCase("SWIFT")) {

						Location loc1 = event.getPlayer().getLocation();

						// Searches pushRadius blocks on both horizontal axes but only 2 blocks
						// vertically, so entities well above or below the player are not pushed.
						List<Entity> entList = event.getPlayer().getNearbyEntities(pushRadius, 2, pushRadius);

						for(Entity e : entList) {

							// Skips hidden players who are currently invisible, unless
							// Swift-Affects-Hidden is on.
							if ((invONOFF.get(e.getName()) != null) && (invONOFF.get(e.getName()).equalsIgnoreCase("on")) && (!swiftAffectsHidden)) {
								continue;
							}

							//monsters
							if(pushType == 1 || pushType == 12) {

								if (e instanceof Monster) {

									Location loc2 = e.getLocation();
									double deltaX = loc2.getX() - loc1.getX();
									double deltaZ = loc2.getZ() - loc1.getZ();
									// The vector points horizontally from the caster to the
									// entity. After normalizing, multiplying by 5 divided by the
									// distance makes the push speed 5/d. An entity 2 blocks away
									// gets speed 2.5 and one 5 blocks away gets speed 1, so closer
									// entities are thrown harder.
									Vector vec = new Vector(deltaX , 0 , deltaZ);
									vec.normalize();
									vec.multiply(5 / Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaZ, 2)));
									e.setVelocity(vec);								

								}
							}

							//players without a swift aura
							if (pushType == 2 || pushType == 12) {

								if(e instanceof Player) {

									String otherPlayerAura = currentPlayerEffects.get(e.getName());


									// Players with their own SWIFT aura are left alone, so two
									// sprinting swift players do not push each other.
									if (otherPlayerAura == null || !otherPlayerAura.equalsIgnoreCase("SWIFT")) {

										Location loc2 = e.getLocation();
										double deltaX = loc2.getX() - loc1.getX();
										double deltaZ = loc2.getZ() - loc1.getZ();
										Vector vec = new Vector(deltaX , 0 , deltaZ);
										vec.normalize();
										vec.multiply(5 / Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaZ, 2)));
										e.setVelocity(vec);	

									}
								}
							}

							//mobs and animals; type 23 pushes players as well
							if (pushType == 3 || pushType == 23) {

								if(e instanceof LivingEntity) {

									// Type 3 excludes players, while type 23 lets them through.
									if (pushType == 23 || !(e instanceof Player)) {

										Location loc2 = e.getLocation();
										double deltaX = loc2.getX() - loc1.getX();
										double deltaZ = loc2.getZ() - loc1.getZ();
										Vector vec = new Vector(deltaX , 0 ,deltaZ);
										vec.normalize();
										vec.multiply(5 / Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaZ, 2)));
										e.setVelocity(vec);

									}
								}
							}
						}
					}
				}

				////Hidden//////////////////////////////////////

				if(currentPlayerEffects.get(event.getPlayer().getName()).equalsIgnoreCase("HIDDEN")) {

					// A light level of 7 or below counts as dark. Both effects are removed first
					// so that switching state replaces the other effect, and the 200000-tick
					// duration keeps the new effect in place across block changes.
					if (toB.getLightLevel() <= 7) {

						event.getPlayer().removePotionEffect(PotionEffectType.INVISIBILITY);
						event.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
						event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 200000, 1));

						// The state flips only on a change, so invONOFF matches the effect just
						// applied. A hidden player always has an entry here because onCommand
						// writes "on" when enabling the aura.
						if (invONOFF.get(event.getPlayer().getName()).equalsIgnoreCase("off")) {
							invONOFF.put(event.getPlayer().getName(), "on");
						}

					}

					else {

						event.getPlayer().removePotionEffect(PotionEffectType.INVISIBILITY);
						event.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
						// In light the player is blinded instead of invisible, and invONOFF turns
						// "off" so that other auras stop skipping this player.
						event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 200000, 0));

						if (invONOFF.get(event.getPlayer().getName()).equalsIgnoreCase("on")) {
							invONOFF.put(event.getPlayer().getName(), "off");
						}
					}
				}

				////Fire///////////////////
				if(currentPlayerEffects.get(event.getPlayer().getName()).equalsIgnoreCase("FIRE") && fireTrail) {

					if (fireTrail) {

						// && binds tighter than ||, so this reads as dead bush OR (netherrack
						// ground AND fireTrail). fireTrail is already true here, so the result is
						// the same either way.
						if (toB.getType() == Material.DEAD_BUSH || groundType == Material.NETHERRACK && fireTrail) {

							toB.setType(Material.FIRE);

						}

					}

					// Grass, dirt or farmland under the player becomes plain dirt. The extinguish
					// effect plays only with Burn-Sound on.
					if (groundType == Material.GRASS || groundType == Material.DIRT || groundType == Material.SOIL) {

						toB.getRelative(BlockFace.DOWN).setType(Material.DIRT);
						if (burnSound) {
							event.getPlayer().getWorld().playEffect(to, Effect.EXTINGUISH, 5);
						}

					}

					// Ice or packed ice under the player becomes still water when Hot-Feet is on.
					if ((groundType == Material.ICE || groundType == Material.PACKED_ICE) && fireFeet) {

						toB.getRelative(BlockFace.DOWN).setType(Material.STATIONARY_WATER);
						if (burnSound) {
							event.getPlayer().getWorld().playEffect(to, Effect.EXTINGUISH, 5);
						}

					}

					if(fireTrail) {

						// Tall grass or a snow layer in the entered block is removed.
						if (toB.getType() == Material.LONG_GRASS || toB.getType() == Material.SNOW && fireTrail) {

							toB.setType(Material.AIR);

						}

					}
				}

				// A biome temperature above 1.0 counts as hot, and 1.0 or below counts as cold.
				// Fire auras are slowed in cold biomes and sped up in hot ones, each for 200
				// ticks, renewed on every block change while the condition holds.
				if(currentPlayerEffects.get(event.getPlayer().getName()).equalsIgnoreCase("FIRE")) {

					if (toB.getTemperature() <= 1.0 && fireSlow) {

						event.getPlayer().removePotionEffect(PotionEffectType.SLOW);
						event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 200, fireSlowAmp));

					}

					if (toB.getTemperature() > 1.0 && fireBoost) {

						event.getPlayer().removePotionEffect(PotionEffectType.SPEED);
						event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, fireSpeedAmp));

					}
				}

				////Ice/////////////

				if(currentPlayerEffects.get(event.getPlayer().getName()).equalsIgnoreCase("ICE")) {

					// Ice mirrors fire: it is slowed in biomes above 1.0 and sped up in biomes at
					// 1.0 or below.
					if (toB.getTemperature() > 1.0 && iceSlow) {

						event.getPlayer().removePotionEffect(PotionEffectType.SLOW);
						event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 200, iceSlowAmp));

					}

					if (toB.getTemperature() <= 1.0 && iceBoost) {

						event.getPlayer().removePotionEffect(PotionEffectType.SPEED);
						event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, iceSpeedAmp));

					}
				}

				// Cold-Feet gates both the snow layer and the freezing of nearby water.
				if(currentPlayerEffects.get(event.getPlayer().getName()).equalsIgnoreCase("ICE") && iceFeet) {

					// Places a snow layer in the block the player enters, above any ground except
					// air or existing snow; with snowTrail off a snow layer in the block just left
					// is cleared, so only one snow layer follows the player.
					if (toB.getTemperature() <= 1.0 && groundType != Material.AIR && groundType != Material.SNOW) {

						toB.setType(Material.SNOW);
						if (!snowTrail && fromB.getType() == Material.SNOW) {

							fromB.setType(Material.AIR);

						}

					}

					// Water or flowing water freezes in the eight blocks around the block under
					// the player's feet, then in the four blocks two steps away in each cardinal
					// direction, then in the entered block. The block directly under the feet is
					// not among them.
					if (belowB.getRelative(BlockFace.NORTH).getType() == Material.STATIONARY_WATER ||
							belowB.getRelative(BlockFace.NORTH).getType() == Material.WATER) {

						belowB.getRelative(BlockFace.NORTH).setType(Material.ICE);

					}

					if (belowB.getRelative(BlockFace.SOUTH).getType() == Material.STATIONARY_WATER ||
							belowB.getRelative(BlockFace.SOUTH).getType() == Material.WATER) {

						belowB.getRelative(BlockFace.SOUTH).setType(Material.ICE);

					}

					if (belowB.getRelative(BlockFace.WEST).getType() == Material.STATIONARY_WATER ||
							belowB.getRelative(BlockFace.WEST).getType() == Material.WATER) {

						belowB.getRelative(BlockFace.WEST).setType(Material.ICE);

					}

					if (belowB.getRelative(BlockFace.EAST).getType() == Material.STATIONARY_WATER ||
							belowB.getRelative(BlockFace.EAST).getType() == Material.WATER) {

						belowB.getRelative(BlockFace.EAST).setType(Material.ICE);

					}

					if (belowB.getRelative(BlockFace.NORTH_WEST).getType() == Material.STATIONARY_WATER ||
							belowB.getRelative(BlockFace.NORTH_WEST).getType() == Material.WATER) {

						belowB.getRelative(BlockFace.NORTH_WEST).setType(Material.ICE);

					}

					if (belowB.getRelative(BlockFace.NORTH_EAST).getType() == Material.STATIONARY_WATER ||
							belowB.getRelative(BlockFace.NORTH_EAST).getType() == Material.WATER) {

						belowB.getRelative(BlockFace.NORTH_EAST).setType(Material.ICE);

					}

					if (belowB.getRelative(BlockFace.SOUTH_EAST).getType() == Material.STATIONARY_WATER ||
							belowB.getRelative(BlockFace.SOUTH_EAST).getType() == Material.WATER) {

						belowB.getRelative(BlockFace.SOUTH_EAST).setType(Material.ICE);

					}

					if (belowB.getRelative(BlockFace.SOUTH_WEST).getType() == Material.STATIONARY_WATER ||
							belowB.getRelative(BlockFace.SOUTH_WEST).getType() == Material.WATER) {

						belowB.getRelative(BlockFace.SOUTH_WEST).setType(Material.ICE);

					}

					if (belowB.getRelative(BlockFace.EAST).getRelative(BlockFace.EAST).getType() == Material.STATIONARY_WATER ||
							belowB.getRelative(BlockFace.EAST).getRelative(BlockFace.EAST).getType() == Material.WATER) {

						belowB.getRelative(BlockFace.EAST).getRelative(BlockFace.EAST).setType(Material.ICE);

					}

					if (belowB.getRelative(BlockFace.WEST).getRelative(BlockFace.WEST).getType() == Material.STATIONARY_WATER ||
							belowB.getRelative(BlockFace.WEST).getRelative(BlockFace.WEST).getType() == Material.WATER) {

						belowB.getRelative(BlockFace.WEST).getRelative(BlockFace.WEST).setType(Material.ICE);

					}

					if (belowB.getRelative(BlockFace.NORTH).getRelative(BlockFace.NORTH).getType() == Material.STATIONARY_WATER ||
							belowB.getRelative(BlockFace.NORTH).getRelative(BlockFace.NORTH).getType() == Material.WATER) {

						belowB.getRelative(BlockFace.NORTH).getRelative(BlockFace.NORTH).setType(Material.ICE);

					}

					if (belowB.getRelative(BlockFace.SOUTH).getRelative(BlockFace.SOUTH).getType() == Material.STATIONARY_WATER ||
							belowB.getRelative(BlockFace.SOUTH).getRelative(BlockFace.SOUTH).getType() == Material.WATER) {

						belowB.getRelative(BlockFace.SOUTH).getRelative(BlockFace.SOUTH).setType(Material.ICE);

					}

					// Freezes the block the player enters when the player wades into water.
					if (toB.getType() == Material.STATIONARY_WATER ||
							toB.getType() == Material.WATER) {

						toB.setType(Material.ICE);

					}

				}
			}
		}
	}

	/**
	 * Clears all state for a quitting player so that a later login starts with no aura. The hidden
	 * effects are removed first, while the map entry that identifies the aura still exists.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerLogout(PlayerQuitEvent event) {

		Player player = event.getPlayer();
		if ("HIDDEN".equalsIgnoreCase(currentPlayerEffects.get(player.getName()))) {
			player.removePotionEffect(PotionEffectType.INVISIBILITY);
			player.removePotionEffect(PotionEffectType.BLINDNESS);
		}
		currentPlayerEffects.remove(player.getName());
		invONOFF.remove(player.getName());


		// Iterator.remove lets entries be dropped while walking taskList without a
		// ConcurrentModificationException. Each matching task is cancelled with the scheduler
		// before it is removed.
		Iterator<playerTask> itr = taskList.iterator();
		while(itr.hasNext()) { 

			playerTask e = itr.next();
			String playerInList = e.getPlayer();
			int currentId = e.getTaskId();

			if (playerInList.equals(player.getName())) {

				getServer().getScheduler().cancelTask(currentId);

				currentPlayerEffects.remove(playerInList);
				itr.remove();
			}
		} 

	}

	/**
	 * Cancels fall damage for NIMBLE players when Nimble-Fall-Damage is off, and suffocation
	 * damage for AIR players. Other causes and non-player entities pass through unchanged.
	 */
	@EventHandler 
	public void onEntityDamageEvent(EntityDamageEvent event) {


		if (event.getEntity().getType() == EntityType.PLAYER) {

			if (event.getCause() == DamageCause.FALL) {

				if (currentPlayerEffects.get(event.getEntity().getName()) != null &&
						currentPlayerEffects.get(event.getEntity().getName()).equalsIgnoreCase("NIMBLE") &&
						!nimbleDamage) {

					event.setCancelled(true);

				}

			}

			if (event.getCause() == DamageCause.SUFFOCATION) {

				if (currentPlayerEffects.get(event.getEntity().getName()) != null &&
						currentPlayerEffects.get(event.getEntity().getName()).equalsIgnoreCase("AIR")) { 

					event.setCancelled(true);


				}

			}

		}


	}
	/**
	 * Returns true for every case it answers itself, which stops Bukkit from printing the
	 * command's usage text. The final false after the help listing lets Bukkit show that usage as
	 * well.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){

		// Refused because the handling below casts the sender to Player.
		if (!(sender instanceof Player)) {
			sender.sendMessage("[CA] These commands are for in game players only. For now?....");
			return true;
		}

		// Exactly one argument is accepted for CA, so "/ca fire" passes while "/ca" and "/ca fire
		// now" get a message.
		if (cmd.getName().equalsIgnoreCase("CA") && args.length < 1) {
			sender.sendMessage("[CA] Please add aura type.");
			return true;
		}

		if (cmd.getName().equalsIgnoreCase("CA") && args.length > 1) {
			sender.sendMessage("[CA] Too many arguments.");
			return true;
		}

		// Upper-casing makes the comparisons below and the stored aura type case-insensitive, so
		// "fire" and "Fire" both become FIRE.
		final String auraType = args[0].toUpperCase();

		//check if the player used a valid aura				

		if (cmd.getName().equalsIgnoreCase("CA") && !auraType.matches("HEAL|SWIFT|POWER|HIDDEN|LIGHTNING|FIRE|NIMBLE|ICE|NIGHT|HELP|AIR|OFF")) {


			sender.sendMessage("[CA] " + args[0] + " is not a valid aura.");
			return true;
		}

		final Player player = (Player) sender;
		// Holds the period in ticks of the repeating task. The default of 100 is 5 seconds at 20
		// ticks per second and serves ICE, NIGHT, SWIFT, POWER and NIMBLE. Their 105-tick potion
		// effects outlast that period by 5 ticks, so the effects do not lapse between runs.
		int length = 100;

		switch(auraType) {//Switch to correct action length
		//the hidden aura runs no repeating task, so its length is unused
		case("HIDDEN"):{
			length = 100;
			break;
		}
		// Lightning, fire, air and heal run at their configured frequencies instead. A
		// Fire-Frequency-In-Ticks of 40, for example, runs the fire aura every 2 seconds.
		case("LIGHTNING"):{
			length = lightningFrequency;
			break;
		}
		case("FIRE"):{
			length =fireFrequency;
			break;
		}
		case("AIR"):{
			length =chokeFrequency;
			break;
		}
		case("HEAL"):{
			length =healFrequency;
			break;
		}
		//all other auras use the default length
		}

		if (cmd.getName().equalsIgnoreCase("CA") && args.length == 1 && !args[0].equalsIgnoreCase("off") 
				&& !args[0].equalsIgnoreCase("help")){

			// A player can hold only one aura at a time and must turn it off before choosing
			// another.
			if (currentPlayerEffects.get(player.getName()) == null) {

				// Permission nodes are "ca." plus the lower-cased aura name, such as ca.fire.
				if (player.hasPermission("ca." + (args[0].toLowerCase()))) {


					//normal auras
					if (!args[0].equalsIgnoreCase("HIDDEN")) {

						currentPlayerEffects.put(player.getName(), auraType);

						// The task starts with no delay and repeats every length ticks. The
						// Runnable holds the final auraType and Player and keeps calling applyAura
						// for that Player until the off command, a quit or onDisable cancels it.
						final int taskId = getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

							@Override
							public void run() {

								applyAura(auraType , player);

							} }, 0, length);
						// Storing the player name with the task id is how the off command, quit
						// handler and onDisable later find and cancel the task.
						playerTask task = new playerTask(player.getName(), taskId);
						taskList.add(task);
					}

					// hidden
					else {

						// HIDDEN gets no task, because its effects come entirely from the move
						// handler. It starts in the "on" state until the first block change checks
						// the light.
						invONOFF.put(sender.getName(), "on");		
						currentPlayerEffects.put(player.getName(), auraType);

					}
					sender.sendMessage("[CA] " + auraType + " Aura Enabled");
					return true;

				}

				//make sure they have permission
				else {

					sender.sendMessage("[CA] You do not have permission to use " + (args[0].toLowerCase()) + " aura.");
					return true;

				}
			}

			else {

				// player already has aura enabled

				sender.sendMessage("[CA] You already have " + currentPlayerEffects.get(player.getName()) + " aura enabled!");
				return true;
			}

		}

		//turning off auras

		if (cmd.getName().equalsIgnoreCase("CA") && args[0].equalsIgnoreCase("off")) {

			if (currentPlayerEffects.get(player.getName()) == null) {

				sender.sendMessage("[CA] You don't have an aura.");
				return true;
			}

			else {

				sender.sendMessage("[CA] Aura Disabled");


				// Any aura other than HIDDEN is stopped by cancelling its task. The map entry is
				// removed inside the loop, when a matching task is found.
				if (!currentPlayerEffects.get(player.getName()).equalsIgnoreCase("Hidden")) {

					Iterator<playerTask> itr = taskList.iterator();
					while(itr.hasNext()) { 

						playerTask e = itr.next();
						String playerInList = e.getPlayer();
						int currentId = e.getTaskId();

						if (playerInList.equals(player.getName())) {

							getServer().getScheduler().cancelTask(currentId);
							currentPlayerEffects.remove(playerInList);
							itr.remove();

						}
					} 

					return true;
				}

				else {// they are removing hidden aura

					// Hidden is turned off by setting its state to "off" rather than removing the
					// entry, then clearing both potion effects it may have applied.
					invONOFF.put(player.getName(), "off");
					currentPlayerEffects.remove(player.getName());
					player.removePotionEffect(PotionEffectType.INVISIBILITY);
					player.removePotionEffect(PotionEffectType.BLINDNESS);
					return true;

				}


			}
		}

		//help

		if (cmd.getName().equalsIgnoreCase("CA") && args[0].equalsIgnoreCase("help")) {

			sender.sendMessage("[CA] Below are the auras you may use.");

			// ca.* lists every aura. Otherwise only the auras the player holds a permission for
			// are listed.
			if (player.hasPermission("ca.*")) {

				sender.sendMessage("[CA] Ice.");
				sender.sendMessage("[CA] Fire.");
				sender.sendMessage("[CA] Nimble.");
				sender.sendMessage("[CA] Swift.");
				sender.sendMessage("[CA] Heal.");
				sender.sendMessage("[CA] Night.");
				sender.sendMessage("[CA] Power.");
				sender.sendMessage("[CA] Lightning.");
				sender.sendMessage("[CA] Hidden.");
				sender.sendMessage("[CA] Air.");
			}

			else {

				if (player.hasPermission("ca.ice")) {sender.sendMessage("[CA] Ice.");}
				if (player.hasPermission("ca.fire")) {sender.sendMessage("[CA] Fire.");}
				if (player.hasPermission("ca.nimble")) {sender.sendMessage("[CA] Nimble.");}
				if (player.hasPermission("ca.swift")) {sender.sendMessage("[CA] Swift.");}
				if (player.hasPermission("ca.heal")) {sender.sendMessage("[CA] Heal.");}
				if (player.hasPermission("ca.night")) {sender.sendMessage("[CA] Night.");}
				if (player.hasPermission("ca.power")) {sender.sendMessage("[CA] Power.");}
				if (player.hasPermission("ca.lightning")) {sender.sendMessage("[CA] Lightning.");}
				if (player.hasPermission("ca.hidden")) {sender.sendMessage("[CA] Hidden.");}
				if (player.hasPermission("ca.air")) {sender.sendMessage("[CA] Air.");}

			}

		}

		// Reached after the help listing, or when the command name is not CA.
		return false;

	}

	/**
	 * Cancels every stored task so that no repeating task calls applyAura after the plugin is
	 * disabled. The two maps are left unchanged.
	 */
	public void onDisable(){

		Iterator<playerTask> itr = taskList.iterator();
		while(itr.hasNext()) { 

			playerTask e = itr.next();
			int currentId = e.getTaskId();

			getServer().getScheduler().cancelTask(currentId);
			itr.remove(); 
		}       
	}

	/**
	 * Called by each player's repeating task with the stored aura type. Nearby targets come from
	 * getNearbyEntities within configRadiusXZ horizontally and configRadiusY vertically, and that
	 * list does not include the caster. Each potion effect is removed before it is added, so the
	 * fresh duration and amplifier take hold on every run.
	 */
	public void applyAura(String type, Player player) {

		World world = player.getWorld();

		//grab entities within the set range
		List<Entity> entList = player.getNearbyEntities(configRadiusXZ, configRadiusY, configRadiusXZ);

		// Each of the nine aura types that get a task has a case here. HIDDEN never reaches this
		// method.
		switch (type) {

		///////////////Ice/////////////////////////////////

		//slow nearby players
		case("ICE"):{ 

			// Nearby players get Slowness III and Mining Fatigue III (amplifier 2) for 105 ticks.
			// Players with a FIRE aura are spared when Fire-Ice-Negate is on, and invisible hidden
			// players are spared when hiddenFromAuras is on.
			for(Entity e : entList) {

				if(e instanceof Player) {

					Player myPlayer = (Player) e;

					String otherPlayerAura = currentPlayerEffects.get(myPlayer.getName());
					// A missing entry becomes an empty string, so the comparisons below cannot hit
					// null.
					if (otherPlayerAura == null) {

						otherPlayerAura = "";

					}
					if (otherPlayerAura.equalsIgnoreCase("FIRE") && negate) {continue;}

					// A player whose aura is HIDDEN always has an invONOFF entry, so this lookup
					// is non-null once the aura test passes.
					if ((otherPlayerAura.equalsIgnoreCase("HIDDEN")&&(invONOFF.get(myPlayer.getName()).equalsIgnoreCase("on"))&&(hiddenFromAuras))) {
						continue; 
					} 

					myPlayer.removePotionEffect(PotionEffectType.SLOW);
					myPlayer.removePotionEffect(PotionEffectType.SLOW_DIGGING);
					myPlayer.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 105, 2));
					myPlayer.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 105, 2));

				}
			}
			break;
		}

		///////////////FIRE///////////////////

		//set nearby players on fire
		case("FIRE"):{ 

			// The caster gets Fire Resistance with amplifier 1 for 105 ticks, renewed on each run.
			// Every other nearby player not spared by the ICE or hidden rules is set on fire for
			// burnLength ticks.
			player.removePotionEffect(PotionEffectType.FIRE_RESISTANCE);
			player.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 105, 1));

			for(Entity e : entList) {

				if(e instanceof Player) {

					Player myPlayer = (Player) e;

					String otherPlayerAura = currentPlayerEffects.get(myPlayer.getName());
					if (otherPlayerAura == null) {

						otherPlayerAura = "";

					}

					if (otherPlayerAura.equalsIgnoreCase("ICE") && negate) {continue;}


					if ((otherPlayerAura.equalsIgnoreCase("HIDDEN")&&(invONOFF.get(e.getName()).equalsIgnoreCase("on"))&&(hiddenFromAuras))) {
						continue; 
					} 



					myPlayer.setFireTicks(burnLength);
				}
			}
			break;
		}

		///////////NIGHT/////////////////////////////////

		// night vision, plus speed at night that grows with other night auras in range
		case("NIGHT"):{ 

			// Collects the names of nearby players who also have the NIGHT aura. The caster is not
			// in the nearby list, so the caster is never counted.
			ArrayList<String> playersInRadius = new ArrayList<String>();

			for(Entity e : entList) {

				if(e instanceof Player) {

					Player myPlayer = (Player) e;

					if (currentPlayerEffects.get(myPlayer.getName()) != null) {

						if (currentPlayerEffects.get(myPlayer.getName()).equalsIgnoreCase("NIGHT")) {

							playersInRadius.add(myPlayer.getName());

						}

					}

				}

			}

			if (player.getWorld().getTime() > 14000 && player.getWorld().getTime() < 23000) {

				player.removePotionEffect(PotionEffectType.SPEED);
				player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 105, 0));

				int playerCount = playersInRadius.size();

				if (playerCount >= 1) {

					player.removePotionEffect(PotionEffectType.SPEED);
					player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 105, playerCount));

				}

			}

			player.removePotionEffect(PotionEffectType.NIGHT_VISION);
			// Night vision is applied on every run, day or night, for 340 ticks. With the 100-tick
			// period, it is renewed while 240 ticks are still left.
			player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 340, 0));
			playersInRadius.clear();
			break;
		}

		//////////SWIFT///////////////////////////////////////

		//speed buff for self
		case("SWIFT"):{ 

			// Gives the caster Speed at the configured amplifier. The push itself happens in the
			// move handler while sprinting.
			player.removePotionEffect(PotionEffectType.SPEED);
			player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 105, swiftSpeedAmp));
			break;
		}

		////////////POWER////////////////////////////

		//strength, resistance and haste for self (optional) and nearby players
		case("POWER"):{ 

			// Power-Affects-Caster decides whether the caster also gets Strength I, Resistance II
			// and Haste I. Nearby players get them unless they are invisible hidden players and
			// hiddenFromAuras is on.
			if (selfPower == true) {

				player.removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
				player.removePotionEffect(PotionEffectType.DAMAGE_RESISTANCE);
				player.removePotionEffect(PotionEffectType.FAST_DIGGING);

				player.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 105, 0));
				player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 105, 1));
				player.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 105, 0));

			}

			for(Entity e : entList) {

				if(e instanceof Player) {

					Player myPlayer = (Player) e;

					if ((invONOFF.get(e.getName()) != null) && (invONOFF.get(e.getName()).equalsIgnoreCase("on")) && (hiddenFromAuras)) {

						continue; 

					} 

					myPlayer.removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
					myPlayer.removePotionEffect(PotionEffectType.DAMAGE_RESISTANCE);
					myPlayer.removePotionEffect(PotionEffectType.FAST_DIGGING);
					myPlayer.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 105, 0));
					myPlayer.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 105, 1));
					myPlayer.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 105, 0));
				}
			}
			break;
		}

		//////////////////////NIMBLE//////////////////////////////

		//jump boost
		case("NIMBLE"):{ 

			player.removePotionEffect(PotionEffectType.JUMP);
			player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 105, nimbleJumpAmp));
			break;
		}

		/////////////////////Heal//////////////////////////////

		//Heal player and nearby allies
		case("HEAL"):{ 

			// Heal-Affects-Caster decides whether the caster is healed too. Health below 20 gets
			// healAmount added, capped at max health. At 17 health, with an amount of 4 and a max
			// of 20, the result is 20, not 21.
			if (selfHeal) {
				double totalPlayerHealth = player.getHealth();

				if (totalPlayerHealth < 20 && !player.isDead()) {

					player.setHealth(Math.min(totalPlayerHealth + healAmount, player.getMaxHealth()));

				}
			}

			for(Entity e : entList) {

				if(e instanceof Player) {

					Player myPlayer = (Player) e;

					if ((invONOFF.get(e.getName()) != null) && (invONOFF.get(e.getName()).equalsIgnoreCase("on")) && (hiddenFromAuras)) {

						continue; 
					} 

					double totalHealth = myPlayer.getHealth();

					// The test is against a fixed 20, so a player with a higher max health who is
					// already at 20 or more is not healed here.
					if (totalHealth < 20 && !myPlayer.isDead()) {

						myPlayer.setHealth(Math.min(totalHealth + healAmount, myPlayer.getMaxHealth()));

					}
				}
			}
			break;
		}

		//////////////Lightning Aura///////////

		//strike nearby monsters and players, twice during a storm
		case("LIGHTNING"):{ 


			// Each monster and each player in range is struck at its location. In a storm a second
			// strike follows lightningFrequency / 2 ticks later, using integer division, so a
			// frequency of 41 gives 20. The second strike reads the entity's location when it
			// runs, so it follows a moving target.
			for(Entity e : entList) {

				// if mob strike

				if(e instanceof Monster) {

					world.strikeLightning(e.getLocation());
					if (world.hasStorm()) {   

						BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
						scheduler.scheduleSyncDelayedTask(this, new Runnable() {

							@Override
							public void run() {
								world.strikeLightning(e.getLocation());
							} }, lightningFrequency / 2);

					}

				}

				//if player strike

				if(e instanceof Player) {

					// Invisible hidden players are skipped only when hiddenFromAuras is on.
					// Monsters have no such check.
					if ((invONOFF.get(e.getName()) != null) && (invONOFF.get(e.getName()).equalsIgnoreCase("on")) && (hiddenFromAuras)) {

						continue; 

					} 

					world.strikeLightning(e.getLocation());
					if (world.hasStorm()) {    

						final BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
						scheduler.scheduleSyncDelayedTask(this, new Runnable() {

							@Override
							public void run() {
								world.strikeLightning(e.getLocation());
							}
						}, lightningFrequency / 2);

					}

				}
			}
			break;
		}

		/////////////AIR Aura/////////////////

		//water breathing for self, choke damage for nearby monsters and players
		case("AIR"):{ 


			// The caster gets Water Breathing with amplifier 1 for 105 ticks. Suffocation damage
			// to AIR players is cancelled separately in onEntityDamageEvent.
			player.removePotionEffect(PotionEffectType.WATER_BREATHING);
			player.addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING, 105, 1));

			for(Entity e : entList) {


				if(e instanceof Monster) {

					Monster myMonster = (Monster) e;
					// Monsters and players take separately configured damage amounts on each run,
					// every chokeFrequency ticks.
					myMonster.damage(chokeDamageMonsters);

				}


				if(e instanceof Player) {

					// Invisible hidden players escape the choke damage only when hiddenFromAuras
					// is on.
					if ((invONOFF.get(e.getName()) != null) && (invONOFF.get(e.getName()).equalsIgnoreCase("on")) && (hiddenFromAuras)) {

						continue; 

					} 



					Player myPlayer = (Player) e;
					myPlayer.damage(chokeDamagePlayers);	
				}

			}
			break;
		}
		}


	}}
