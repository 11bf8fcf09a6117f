// Stand-in for the Minecraft server (Bukkit API): not the real server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Bukkit's is abstract and extends Event.
 */
public class PlayerEvent {

	private final Player player;

	public PlayerEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
