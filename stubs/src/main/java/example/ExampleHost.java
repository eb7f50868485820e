/* Example host on the Bukkit stand-in, not a Minecraft server: does the server's part for CustomAura and prints what changed. */
package example;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;

public class ExampleHost {

	/** Each argument is a command line that the player Alex types, such as "ca fire". */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		server.loadPlugin();
		World world = new World();
		for (int x = -3; x <= 5; x++) {
			for (int z = -3; z <= 3; z++) {
				world.getBlockAt(x, 63, z).setType(Material.GRASS);
			}
		}
		world.getBlockAt(1, 63, 1).setType(Material.STATIONARY_WATER);
		Player alex = new Player("Alex", new Location(world, 0.5, 64, 0.5));
		alex.addPermission("ca.*");
		new Player("Steve", new Location(world, 2.5, 64, 0.5));
		new Monster("Zombie", EntityType.ZOMBIE, new Location(world, 0.5, 64, 3.5));
		Map<String, Material> before = blocks(world);

		for (String line : args) {
			server.dispatchCommand(alex, line);
		}
		// Real Bukkit's BukkitScheduler is an interface with no runTicks. Here the stub runs 100
		// ticks of the plug-in's tasks at once, in the calling thread.
		server.getScheduler().runTicks(100);
		alex.setSprinting(true);
		server.movePlayer(alex, alex.getLocation().add(1, 0, 0));

		for (Entity entity : world.getEntities()) {
			if (entity instanceof Player) {
				System.out.println(entity.getName() + " was sent " + ((Player) entity).getMessages());
			}
			System.out.println(entity.getName() + ": health " + ((LivingEntity) entity).getHealth() + ", fire ticks "
					+ entity.getFireTicks() + ", velocity " + entity.getVelocity() + ", effects "
					+ ((LivingEntity) entity).getActivePotionEffects());
		}
		Map<String, Material> after = blocks(world);
		for (String at : after.keySet()) {
			if (after.get(at) != before.get(at)) {
				System.out.println("block " + at + ": " + before.get(at) + " -> " + after.get(at));
			}
		}
		System.out.println("lightning strikes at " + world.getStrikes());
		System.out.println("sounds " + world.getSounds() + ", effects " + world.getEffects());
		server.disablePlugin();
	}

	private static Map<String, Material> blocks(World world) {
		Map<String, Material> types = new TreeMap<>();
		for (int x = -3; x <= 5; x++) {
			for (int y = 63; y <= 64; y++) {
				for (int z = -3; z <= 3; z++) {
					types.put(x + "," + y + "," + z, world.getBlockAt(x, y, z).getType());
				}
			}
		}
		return types;
	}
}
