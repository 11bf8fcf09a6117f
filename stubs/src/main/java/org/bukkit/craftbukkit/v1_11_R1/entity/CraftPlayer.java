// Stand-in for the Minecraft server (its player class): not the real server. Every player of the
// stand-in is one; what the player receives is kept and printed with the player's name.
package org.bukkit.craftbukkit.v1_11_R1.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_11_R1.EntityPlayer;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {

	private final Server server;
	private final String name;
	private final String world;
	private final EntityPlayer handle = new EntityPlayer(this);
	private final List<String> received = new ArrayList<>();
	private String listName;
	private String kickMessage;

	public CraftPlayer(Server server, String name, String world) {
		this.server = server;
		this.name = name;
		this.world = world;
		this.listName = name;
	}

	@Override
	public String getName() {
		return name;
	}

	/** The UUID that a server in offline mode derives from the name. */
	@Override
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public World getWorld() {
		// A new World is made on every call, where the server gives the same object for the same
		// world each time.
		return new World(server, world);
	}

	@Override
	public void sendMessage(String message) {
		received.add(message);
		Server.log("[" + name + "] " + message);
	}

	public List<String> getReceived() {
		return received;
	}

	@Override
	public boolean hasPermission(String node) {
		return server.hasPermission(name, node);
	}

	@Override
	public boolean isOp() {
		return server.isOp(name);
	}

	@Override
	public boolean isWhitelisted() {
		return server.isWhitelisted(name);
	}

	@Override
	public void setPlayerListName(String name) {
		listName = name;
		Server.log("[" + this.name + "] list name: " + name);
	}

	public String getPlayerListName() {
		return listName;
	}

	@Override
	public void kickPlayer(String message) {
		kickMessage = message;
		Server.log("[" + name + "] kicked: " + message);
		server.quit(this);
	}

	public String getKickMessage() {
		return kickMessage;
	}

	/** The player types a line: a command when it starts with a slash, else chat. */
	public void chat(String line) {
		if (line.startsWith("/")) {
			server.dispatchCommand(this, line.substring(1));
		} else {
			server.chat(this, line);
		}
	}

	public EntityPlayer getHandle() {
		return handle;
	}
}
