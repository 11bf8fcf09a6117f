// Stand-in for the Minecraft server (Bukkit API): not the real server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {

	UUID getUniqueId();

	World getWorld();

	boolean hasPermission(String node);

	void setPlayerListName(String name);

	void kickPlayer(String message);

	boolean isWhitelisted();
}
