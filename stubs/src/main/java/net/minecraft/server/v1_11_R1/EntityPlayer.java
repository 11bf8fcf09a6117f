// Stand-in for the Minecraft server internals: not the real server. The server side of a player.
package net.minecraft.server.v1_11_R1;

import org.bukkit.entity.Player;

public class EntityPlayer {

	public PlayerConnection playerConnection;

	public EntityPlayer(Player player) {
		playerConnection = new PlayerConnection(player);
	}
}
