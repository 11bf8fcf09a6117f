// Stand-in for the Minecraft server (Bukkit API): not the real server. Runs each task on the server
// thread once its tick has come; the server ticks 20 times a second.
package org.bukkit.scheduler;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
	private long currentTick;
	private int lastId;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new AbstractMap.SimpleEntry<>(currentTick + Math.max(delay, 1), task));
		return ++lastId;
	}

	public void tick() {
		currentTick++;
		for (Map.Entry<Long, Runnable> task : new ArrayList<>(tasks)) {
			if (task.getKey() <= currentTick) {
				tasks.remove(task);
				task.getValue().run();
			}
		}
	}
}
