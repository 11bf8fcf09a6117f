// Stand-in for the Minecraft server internals: not the real server. The tab-list header (a) and
// footer (b) packet.
package net.minecraft.server.v1_11_R1;

public class PacketPlayOutPlayerListHeaderFooter {

	private IChatBaseComponent a;
	private IChatBaseComponent b;

	public PacketPlayOutPlayerListHeaderFooter(IChatBaseComponent header) {
		a = header;
	}

	IChatBaseComponent header() {
		return a;
	}

	IChatBaseComponent footer() {
		return b;
	}
}
