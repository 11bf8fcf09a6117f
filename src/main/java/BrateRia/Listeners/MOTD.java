/*
 * Sets the server-list ping response and screens pre-login from plugin config. On each ping, the
 * default MOTD and slot count are applied when enabled. If the plugin's maintenance flag is set
 * and the maintenance MOTD is enabled, those values are then overwritten. During maintenance, a
 * login is refused with a configured kick message unless the name is whitelisted or belongs to an
 * operator.
 */
package BrateRia.Listeners;

import BrateRia.Main;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.server.ServerListPingEvent;

public class MOTD implements Listener {

	private Main pl;
	
	public MOTD(Main main) {
		this.pl = main;
		
	}
	
	@EventHandler
	public void onServerListPing(ServerListPingEvent e) {
		
		if(pl.getConfig().getBoolean("MOTDs.Default.Enabled")) {
			
			 // Both branches read the same Default keys, so a full server shows the same MOTD and
			 // slot count as one that is not full.
			 if(Bukkit.getOnlinePlayers().size() == Bukkit.getMaxPlayers()) {
				 
                String FullMOTD = pl.getConfig().getString("MOTDs.Default.MOTD").replace("[NewLine]", "\n").replace("&", "§");
                int FullSlots = pl.getConfig().getInt("MOTDs.Default.MaxSlots");

                e.setMaxPlayers(FullSlots);
                e.setMotd(FullMOTD);
                
			} else {
				
                String DefMOTD = pl.getConfig().getString("MOTDs.Default.MOTD").replace("[NewLine]", "\n").replace("&", "§");
                int DefSlots = pl.getConfig().getInt("MOTDs.Default.MaxSlots");

                e.setMaxPlayers(DefSlots);
                e.setMotd(DefMOTD);
                
			}
			
		}
		
	    // This runs after the default block, so the maintenance MOTD and slots win when both are
	    // enabled.
	    if(pl.maintenance) {
	    	
	    	if(pl.getConfig().getBoolean("MOTDs.Maintenance.Enabled")) {
				
                String MaintenanceMOTD = pl.getConfig().getString("MOTDs.Maintenance.MOTD").replace("[NewLine]", "\n").replace("&", "§");
                int MaintenanceSlots = pl.getConfig().getInt("MOTDs.Maintenance.MaxSlots");

                e.setMaxPlayers(MaintenanceSlots);
                e.setMotd(MaintenanceMOTD);
	    		
	    	}
	    	
		}
		
	}

	@EventHandler
	public void onLogin (AsyncPlayerPreLoginEvent e) {
		
		if(pl.maintenance) {
			
			// Whitelisted players may always join during maintenance
			for(OfflinePlayer op : Bukkit.getWhitelistedPlayers()) {
				
				// Matches by name, ignoring case; a whitelisted entry with no stored name matches
				// no one.
				if(e.getName().equalsIgnoreCase(op.getName())) {
					
					return;
					
				}
				
			}
			
			// An operator passes even when not whitelisted. Anyone else is refused, and the
			// message has [NewLine] turned into a line break and & into colour codes.
			if(!Bukkit.getOfflinePlayer(e.getName()).isOp()) {
				
				String kickMsg = pl.getConfig().getString("Messages.Maintenance Enter Message").replace("[NewLine]", "\n").replace("&", "§");
				e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, kickMsg);
				
			}
			
		}
		
	}
	
}
