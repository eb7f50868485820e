/* Stand-in for the Bukkit 1.8.8 API and a Minecraft server, written from CustomAura's calls; not Bukkit's code. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs tasks tick by tick as runTicks advances the clock. */
public class BukkitScheduler {

	private static class Task {

		final Runnable runnable;
		final long period;
		long dueTick;

		Task(Runnable runnable, long dueTick, long period) {
			this.runnable = runnable;
			this.dueTick = dueTick;
			this.period = period;
		}
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private int lastId;
	private long currentTick;

	/** First runs delay ticks from now (a delay of 0 on the next tick), then every period ticks. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		tasks.put(++lastId, new Task(runnable, currentTick + delay, period));
		return lastId;
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable runnable, long delay) {
		return scheduleSyncRepeatingTask(plugin, runnable, delay, -1);
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	public void runTicks(int ticks) {
		for (int i = 0; i < ticks; i++) {
			currentTick++;
			for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
				Task task = entry.getValue();
				if (task.dueTick <= currentTick && tasks.containsKey(entry.getKey())) {
					if (task.period < 0) {
						tasks.remove(entry.getKey());
					} else {
						task.dueTick = currentTick + task.period;
					}
					task.runnable.run();
				}
			}
		}
	}
}
