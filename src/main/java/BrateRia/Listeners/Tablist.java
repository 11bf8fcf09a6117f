/*
 * Fills in the joining player's tab list. On each join, a Bukkit event handler reads colour-coded
 * text from the plugin config. It can send that player a header and footer through a raw server
 * packet, and it can rename the player's list entry with the prefix of the first group permission
 * they hold. The handler builds the strings and passes header and footer to sendTablist, which
 * escapes them, wraps each in a one-field JSON chat object and sends the packet on the player's
 * connection. Nothing is kept between joins, so config changes apply at the next join.
 */
package BrateRia.Listeners;

import BrateRia.Main;

import java.lang.reflect.Field;

import net.minecraft.server.v1_11_R1.IChatBaseComponent;
import net.minecraft.server.v1_11_R1.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_11_R1.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * The handler runs only after an instance is registered as a listener; the constructor just keeps
 * the plugin so its config can be read at each join.
 */
public class Tablist implements Listener{
	private Main pl;
	public Tablist(Main main) {
		pl = main;
	}
	/**
	 * Callers pass text that already has placeholders and colour codes applied; a null header or
	 * footer is sent as an empty line instead of failing.
	 */
	public void sendTablist(Player p, String header, String footer) {
		if (header == null) header = "";
		if (footer == null) footer = "";

		// The cast works only on a CraftBukkit server of the matching v1_11_R1 build; any other
		// Player implementation throws ClassCastException here.
		PlayerConnection Connection = ((CraftPlayer)p).getHandle().playerConnection;

		// The text goes into the JSON string value as given, after any placeholder and colour-code
		// replacement the caller has already done, with backslashes and quotes escaped.
		header = header.replace("\\", "\\\\").replace("\"", "\\\"");
		footer = footer.replace("\\", "\\\\").replace("\"", "\\\"");
		IChatBaseComponent tabheader = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + header + "\"}");
		IChatBaseComponent tabfooter = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + footer + "\"}");
		
		// This constructor takes only the header, so the footer goes into field "b" afterwards.
		PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter(tabheader);

		try{
			// getDeclaredField looks only at the packet's own class by exact name, and
			// setAccessible lifts the access check so the value can be written.
			Field f = packet.getClass().getDeclaredField("b");
			f.setAccessible(true);
			f.set(packet, tabfooter);
		}catch (Exception e){
			// If the lookup or the write throws, the trace is printed and the finally block still
			// sends the packet, which then carries the header alone.
			e.printStackTrace();
		}finally{
			Connection.sendPacket(packet);
		}
	}
	/**
	 * Runs once per join and affects only the joining player: their header and footer and their
	 * own list entry. Other players' headers are not refreshed.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();

		// All 31 prefixes are read on every join, though only one is used. Every key must exist:
		// getString returns null for a missing path and replace then throws, which ends the
		// handler before anything is sent. Every & becomes §, so a literal & cannot be shown.
		String g1 = pl.getConfig().getString("Prefixes.Group1").replace("&", "§");
		String g2 = pl.getConfig().getString("Prefixes.Group2").replace("&", "§");
		String g3 = pl.getConfig().getString("Prefixes.Group3").replace("&", "§");
		String g4 = pl.getConfig().getString("Prefixes.Group4").replace("&", "§");
		String g5 = pl.getConfig().getString("Prefixes.Group5").replace("&", "§");
		String g6 = pl.getConfig().getString("Prefixes.Group6").replace("&", "§");
		String g7 = pl.getConfig().getString("Prefixes.Group7").replace("&", "§");
		String g8 = pl.getConfig().getString("Prefixes.Group8").replace("&", "§");
		String g9 = pl.getConfig().getString("Prefixes.Group9").replace("&", "§");
		String g10 = pl.getConfig().getString("Prefixes.Group10").replace("&", "§");
		String g11 = pl.getConfig().getString("Prefixes.Group11").replace("&", "§");
		String g12 = pl.getConfig().getString("Prefixes.Group12").replace("&", "§");
		String g13 = pl.getConfig().getString("Prefixes.Group13").replace("&", "§");
		String g14 = pl.getConfig().getString("Prefixes.Group14").replace("&", "§");
		String g15 = pl.getConfig().getString("Prefixes.Group15").replace("&", "§");
		String g16 = pl.getConfig().getString("Prefixes.Group16").replace("&", "§");
		String g17 = pl.getConfig().getString("Prefixes.Group17").replace("&", "§");
		String g18 = pl.getConfig().getString("Prefixes.Group18").replace("&", "§");
		String g19 = pl.getConfig().getString("Prefixes.Group19").replace("&", "§");
		String g20 = pl.getConfig().getString("Prefixes.Group20").replace("&", "§");
		String g21 = pl.getConfig().getString("Prefixes.Group21").replace("&", "§");
		String g22 = pl.getConfig().getString("Prefixes.Group22").replace("&", "§");
		String g23 = pl.getConfig().getString("Prefixes.Group23").replace("&", "§");
		String g24 = pl.getConfig().getString("Prefixes.Group24").replace("&", "§");
		String g25 = pl.getConfig().getString("Prefixes.Group25").replace("&", "§");
		String g26 = pl.getConfig().getString("Prefixes.Group26").replace("&", "§");
		String g27 = pl.getConfig().getString("Prefixes.Group27").replace("&", "§");
		String g28 = pl.getConfig().getString("Prefixes.Group28").replace("&", "§");
		String g29 = pl.getConfig().getString("Prefixes.Group29").replace("&", "§");
		String g30 = pl.getConfig().getString("Prefixes.Group30").replace("&", "§");
		// Used only when the player holds none of the thirty group permissions.
		String def = pl.getConfig().getString("Prefixes.Default").replace("&", "§");
		
		// [Player] is substituted before & becomes §, so an & in the format turns into a colour
		// code. [Prefix] is filled in later with a prefix that has already been converted. For
		// example, with format "&7[Prefix] [Player]" and Group2 prefix "&cAdmin", player Steve
		// holding only BrateRia.Group2 is listed as "§7§cAdmin Steve".
		String tabPrefix = pl.getConfig().getString("Tablist.Show Prefixes.Format").replace("[Player]", p.getName()).replace("&", "§");
		
		if (pl.getConfig().getBoolean("Tablist.Header/Footer.Enabled")) {
			// The header supports only [Player], and the footer only [Players] and [MaxPlayers];
			// any other placeholder in either text is shown as written. For example, footer
			// "&7[Players]/[MaxPlayers]" with 5 players online and a limit of 20 becomes "§75/20".
			sendTablist(p, pl.getConfig().getString("Tablist.Header/Footer.Header").replace("[Player]", p.getName()).replace("&", "§"), pl.getConfig().getString("Tablist.Header/Footer.Footer")
					.replace("[Players]", ""+Bukkit.getOnlinePlayers().size()).replace("[MaxPlayers]", ""+Bukkit.getMaxPlayers()).replace("&", "§"));
		}
		// This switch and the header/footer switch are checked separately, so either feature can
		// run without the other.
		if (pl.getConfig().getBoolean("Tablist.Show Prefixes.Enabled")) {
			// Permissions are tested from Group1 up to Group30 and the first match wins, so a
			// player holding both Group3 and Group7 gets the Group3 prefix.
			if (p.hasPermission("BrateRia.Group1")) {
				String prefix = tabPrefix.replace("[Prefix]", g1);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group2")) {
				String prefix = tabPrefix.replace("[Prefix]", g2);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group3")) {
				String prefix = tabPrefix.replace("[Prefix]", g3);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group4")) {
				String prefix = tabPrefix.replace("[Prefix]", g4);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group5")) {
				String prefix = tabPrefix.replace("[Prefix]", g5);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group6")) {
				String prefix = tabPrefix.replace("[Prefix]", g6);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group7")) {
				String prefix = tabPrefix.replace("[Prefix]", g7);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group8")) {
				String prefix = tabPrefix.replace("[Prefix]", g8);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group9")) {
				String prefix = tabPrefix.replace("[Prefix]", g9);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group10")) {
				String prefix = tabPrefix.replace("[Prefix]", g10);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group11")) {
				String prefix = tabPrefix.replace("[Prefix]", g11);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group12")) {
				String prefix = tabPrefix.replace("[Prefix]", g12);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group13")) {
				String prefix = tabPrefix.replace("[Prefix]", g13);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group14")) {
				String prefix = tabPrefix.replace("[Prefix]", g14);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group15")) {
				String prefix = tabPrefix.replace("[Prefix]", g15);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group16")) {
				String prefix = tabPrefix.replace("[Prefix]", g16);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group17")) {
				String prefix = tabPrefix.replace("[Prefix]", g17);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group18")) {
				String prefix = tabPrefix.replace("[Prefix]", g18);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group19")) {
				String prefix = tabPrefix.replace("[Prefix]", g19);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group20")) {
				String prefix = tabPrefix.replace("[Prefix]", g20);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group21")) {
				String prefix = tabPrefix.replace("[Prefix]", g21);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group22")) {
				String prefix = tabPrefix.replace("[Prefix]", g22);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group23")) {
				String prefix = tabPrefix.replace("[Prefix]", g23);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group24")) {
				String prefix = tabPrefix.replace("[Prefix]", g24);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group25")) {
				String prefix = tabPrefix.replace("[Prefix]", g25);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group26")) {
				String prefix = tabPrefix.replace("[Prefix]", g26);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group27")) {
				String prefix = tabPrefix.replace("[Prefix]", g27);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group28")) {
				String prefix = tabPrefix.replace("[Prefix]", g28);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group29")) {
				String prefix = tabPrefix.replace("[Prefix]", g29);
				p.setPlayerListName(prefix);
			}else if (p.hasPermission("BrateRia.Group30")) {
				String prefix = tabPrefix.replace("[Prefix]", g30);
				p.setPlayerListName(prefix);
			}else {
				// With no group permission, the Default prefix fills [Prefix]; if the format has
				// no [Prefix], every branch gives the same name.
				String prefix = tabPrefix.replace("[Prefix]", def);
				p.setPlayerListName(prefix);
			}
		
		
		}
	}


}
