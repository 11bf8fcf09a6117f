// Stand-in for the Minecraft server internals: not the real server. Delivers packets to one player:
// the tab-list header and footer that the player now sees are kept and printed.
package net.minecraft.server.v1_11_R1;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public class PlayerConnection {

	private final Player player;
	private String header;
	private String footer;

	public PlayerConnection(Player player) {
		this.player = player;
	}

	public void sendPacket(PacketPlayOutPlayerListHeaderFooter packet) {
		header = packet.header().getText();
		footer = packet.footer() == null ? "" : packet.footer().getText();
		Server.log("[" + player.getName() + "] tab list header: " + header + " | footer: " + footer);
	}

	public String getHeader() {
		return header;
	}

	public String getFooter() {
		return footer;
	}
}
