/*
 * Replaces the server's normal chat delivery with formatted lines built from the plugin
 * configuration. Each chat event is cancelled. The sender's rank prefix is then chosen by testing
 * thirty numbered permissions in order, and a global or per-world template is filled with time,
 * world, name and message. Senders that MutedPlayersFile reports as muted get a notice instead,
 * and nothing is sent for them. Routing depends on the "Chat.Global Chat.Enabled" flag and on
 * whether the message starts with the configured global-chat prefix. The three outcomes are:
 * server-wide in the global format, world-only in the world format, or server-wide in the world
 * format with the prefix stripped.
 */
package BrateRia.Listeners;

import BrateRia.Files.MutedPlayersFile;
import BrateRia.Main;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Holds only the plugin reference. Configuration is read again on every chat event, so changes to
 * the loaded configuration apply from the next message on.
 */
@SuppressWarnings("deprecation")
public class PlayerChat implements Listener{
	
	
	/**
	 * Plugin instance, used here only to read its configuration.
	 */
	private Main pl;
	
	/**
	 * Stores the plugin so the handler can reach the configuration; nothing is read at
	 * construction time.
	 */
	public PlayerChat(Main main) {
		pl = main;
		
	}
	
	/**
	 * Runs once per chat message. It cancels the event, builds both candidate lines, then picks
	 * one route, so each recipient gets at most one line per message.
	 */
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		// Cancelling stops Bukkit's own chat delivery, so players see only the copies this method
		// sends. For a muted player this means the message is dropped entirely.
		e.setCancelled(true);
		
		Player p = e.getPlayer();
		String msg = e.getMessage();
		
		// Each group prefix has & turned into the § colour marker, so "&c[Admin] " becomes
		// "§c[Admin] ". All thirty prefixes are read on every message, although only one is used.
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
		
		// Prefix used for senders who hold none of the thirty group permissions.
		String def = pl.getConfig().getString("Prefixes.Default").replace("&", "§");
		
		// Used raw, without colour conversion, because it is matched against the typed message.
		String globalchatPrefix = pl.getConfig().getString("Chat.Global Chat.Prefix");
		
		// The time is taken once, so both templates show the same HH:mm:ss value on a 24-hour
		// clock, for example 14:05:09.
		Date date = new Date();
		SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
		
		// Placeholders are substituted first and & is converted last, so an & typed by the player
		// also becomes a colour code. With the template "&7[Time] [Prefix][Player]: [MSG]", a
		// player named Alex typing "hi" gives "§712:30:05 [Prefix]Alex: hi". [Prefix] is left for
		// the branches below because it depends on the sender's group.
		String globalmessage = pl.getConfig().getString("Chat.Global Chat.Chat Format").replace("[Time]", dateformat.format(date)).replace("[World]", p.getWorld().getName()).replace("[Player]", p.getName()).replace("[MSG]", msg).replace("&", "§");
		// Built the same way as the global format. It is used both for world chat and for messages
		// sent with the global-chat prefix while global chat is off; a leading prefix is taken off.
		String worldmessage = pl.getConfig().getString("Chat.Per World Chat.Chat Format").replace("[Time]", dateformat.format(date)).replace("[World]", p.getWorld().getName()).replace("[Player]", p.getName()).replace("[MSG]", msg.startsWith(globalchatPrefix) ? msg.substring(globalchatPrefix.length()) : msg).replace("&", "§");

		// The mute check comes before any routing, so no route can deliver a muted player's
		// message.
		if(!MutedPlayersFile.isMuted(p.getUniqueId())) {
			// With global chat on, every message goes server-wide in the global format whether or
			// not it starts with the global-chat prefix, and any prefix stays in the text.
			if(pl.getConfig().getBoolean("Chat.Global Chat.Enabled")) {
				// Groups are tested from 1 to 30 and the first permission held wins. A player
				// holding both Group2 and Group5 shows the Group2 prefix, so reordering these
				// branches changes which prefix a player gets.
				if(p.hasPermission("BrateRia.Group1")) {
					String message = globalmessage.replace("[Prefix]", g1);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group2")) {
					String message = globalmessage.replace("[Prefix]", g2);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group3")) {
					String message = globalmessage.replace("[Prefix]", g3);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group4")) {
					String message = globalmessage.replace("[Prefix]", g4);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group5")) {
					String message = globalmessage.replace("[Prefix]", g5);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group6")) {
					String message = globalmessage.replace("[Prefix]", g6);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group7")) {
					String message = globalmessage.replace("[Prefix]", g7);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group8")) {
					String message = globalmessage.replace("[Prefix]", g8);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group9")) {
					String message = globalmessage.replace("[Prefix]", g9);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group10")) {
					String message = globalmessage.replace("[Prefix]", g10);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group11")) {
					String message = globalmessage.replace("[Prefix]", g11);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group12")) {
					String message = globalmessage.replace("[Prefix]", g12);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group13")) {
					String message = globalmessage.replace("[Prefix]", g13);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group14")) {
					String message = globalmessage.replace("[Prefix]", g14);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group15")) {
					String message = globalmessage.replace("[Prefix]", g15);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group16")) {
					String message = globalmessage.replace("[Prefix]", g16);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group17")) {
					String message = globalmessage.replace("[Prefix]", g17);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group18")) {
					String message = globalmessage.replace("[Prefix]", g18);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group19")) {
					String message = globalmessage.replace("[Prefix]", g19);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group20")) {
					String message = globalmessage.replace("[Prefix]", g20);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group21")) {
					String message = globalmessage.replace("[Prefix]", g21);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group22")) {
					String message = globalmessage.replace("[Prefix]", g22);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group23")) {
					String message = globalmessage.replace("[Prefix]", g23);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group24")) {
					String message = globalmessage.replace("[Prefix]", g24);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group25")) {
					String message = globalmessage.replace("[Prefix]", g25);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group26")) {
					String message = globalmessage.replace("[Prefix]", g26);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group27")) {
					String message = globalmessage.replace("[Prefix]", g27);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group28")) {
					String message = globalmessage.replace("[Prefix]", g28);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group29")) {
					String message = globalmessage.replace("[Prefix]", g29);
					Bukkit.broadcastMessage(message);
				} else if(p.hasPermission("BrateRia.Group30")) {
					String message = globalmessage.replace("[Prefix]", g30);
					Bukkit.broadcastMessage(message);
				} else {
					// Fallback when no group permission matches.
					String message = globalmessage.replace("[Prefix]", def);
					Bukkit.broadcastMessage(message);
				}
			} else if(!msg.startsWith(globalchatPrefix)){
				// Recipients are the players in the sender's world at this moment, the sender
				// included; players in other worlds get nothing.
				for(Player all : p.getWorld().getPlayers()) {
					// The permission test is on the sender p, not on the recipient, so every
					// recipient gets the same line.
					if(p.hasPermission("BrateRia.Group1")) {
						String message = worldmessage.replace("[Prefix]", g1);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group2")) {
						String message = worldmessage.replace("[Prefix]", g2);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group3")) {
						String message = worldmessage.replace("[Prefix]", g3);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group4")) {
						String message = worldmessage.replace("[Prefix]", g4);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group5")) {
						String message = worldmessage.replace("[Prefix]", g5);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group6")) {
						String message = worldmessage.replace("[Prefix]", g6);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group7")) {
						String message = worldmessage.replace("[Prefix]", g7);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group8")) {
						String message = worldmessage.replace("[Prefix]", g8);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group9")) {
						String message = worldmessage.replace("[Prefix]", g9);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group10")) {
						String message = worldmessage.replace("[Prefix]", g10);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group11")) {
						String message = worldmessage.replace("[Prefix]", g11);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group12")) {
						String message = worldmessage.replace("[Prefix]", g12);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group13")) {
						String message = worldmessage.replace("[Prefix]", g13);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group14")) {
						String message = worldmessage.replace("[Prefix]", g14);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group15")) {
						String message = worldmessage.replace("[Prefix]", g15);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group16")) {
						String message = worldmessage.replace("[Prefix]", g16);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group17")) {
						String message = worldmessage.replace("[Prefix]", g17);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group18")) {
						String message = worldmessage.replace("[Prefix]", g18);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group19")) {
						String message = worldmessage.replace("[Prefix]", g19);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group20")) {
						String message = worldmessage.replace("[Prefix]", g20);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group21")) {
						String message = worldmessage.replace("[Prefix]", g21);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group22")) {
						String message = worldmessage.replace("[Prefix]", g22);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group23")) {
						String message = worldmessage.replace("[Prefix]", g23);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group24")) {
						String message = worldmessage.replace("[Prefix]", g24);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group25")) {
						String message = worldmessage.replace("[Prefix]", g25);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group26")) {
						String message = worldmessage.replace("[Prefix]", g26);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group27")) {
						String message = worldmessage.replace("[Prefix]", g27);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group28")) {
						String message = worldmessage.replace("[Prefix]", g28);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group29")) {
						String message = worldmessage.replace("[Prefix]", g29);
						all.sendMessage(message);
					} else if(p.hasPermission("BrateRia.Group30")) {
						String message = worldmessage.replace("[Prefix]", g30);
						all.sendMessage(message);
					} else {
						String message = worldmessage.replace("[Prefix]", def);
						all.sendMessage(message);
					}
				}
			} else {
					// Global chat is off but the prefix was typed. The world-format line, already
					// stripped of the prefix, goes to the whole server, using the same group order
					// as the other branches.
					if(p.hasPermission("BrateRia.Group1")) {
						String message = worldmessage.replace("[Prefix]", g1);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group2")) {
						String message = worldmessage.replace("[Prefix]", g2);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group3")) {
						String message = worldmessage.replace("[Prefix]", g3);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group4")) {
						String message = worldmessage.replace("[Prefix]", g4);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group5")) {
						String message = worldmessage.replace("[Prefix]", g5);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group6")) {
						String message = worldmessage.replace("[Prefix]", g6);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group7")) {
						String message = worldmessage.replace("[Prefix]", g7);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group8")) {
						String message = worldmessage.replace("[Prefix]", g8);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group9")) {
						String message = worldmessage.replace("[Prefix]", g9);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group10")) {
						String message = worldmessage.replace("[Prefix]", g10);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group11")) {
						String message = worldmessage.replace("[Prefix]", g11);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group12")) {
						String message = worldmessage.replace("[Prefix]", g12);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group13")) {
						String message = worldmessage.replace("[Prefix]", g13);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group14")) {
						String message = worldmessage.replace("[Prefix]", g14);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group15")) {
						String message = worldmessage.replace("[Prefix]", g15);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group16")) {
						String message = worldmessage.replace("[Prefix]", g16);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group17")) {
						String message = worldmessage.replace("[Prefix]", g17);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group18")) {
						String message = worldmessage.replace("[Prefix]", g18);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group19")) {
						String message = worldmessage.replace("[Prefix]", g19);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group20")) {
						String message = worldmessage.replace("[Prefix]", g20);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group21")) {
						String message = worldmessage.replace("[Prefix]", g21);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group22")) {
						String message = worldmessage.replace("[Prefix]", g22);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group23")) {
						String message = worldmessage.replace("[Prefix]", g23);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group24")) {
						String message = worldmessage.replace("[Prefix]", g24);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group25")) {
						String message = worldmessage.replace("[Prefix]", g25);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group26")) {
						String message = worldmessage.replace("[Prefix]", g26);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group27")) {
						String message = worldmessage.replace("[Prefix]", g27);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group28")) {
						String message = worldmessage.replace("[Prefix]", g28);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group29")) {
						String message = worldmessage.replace("[Prefix]", g29);
						Bukkit.broadcastMessage(message);
					} else if(p.hasPermission("BrateRia.Group30")) {
						String message = worldmessage.replace("[Prefix]", g30);
						Bukkit.broadcastMessage(message);
					} else {
						String message = worldmessage.replace("[Prefix]", def);
						Bukkit.broadcastMessage(message);
					}
				}
		} else {
			// Sent only to the muted sender; nobody else sees anything because the event was
			// already cancelled.
			String muted = pl.getConfig().getString("Messages.You Are Muted").replace("&", "§");
			p.sendMessage(muted);
		}
	}
	

}
