// Stand-in for the Minecraft server (Bukkit API): not the real server. A world is a name; its players
// are the online players in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class World {

	private final Server server;
	private final String name;

	public World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<>();
		for (Player player : server.getOnlinePlayers()) {
			if (player.getWorld().getName().equals(name)) {
				players.add(player);
			}
		}
		return players;
	}
}
