// Stand-in for the Minecraft server (Bukkit API): not the real server.
package org.bukkit;

public interface OfflinePlayer {

	String getName();

	boolean isOp();
}
