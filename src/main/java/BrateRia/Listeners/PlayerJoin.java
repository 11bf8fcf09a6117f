/*
 * Replaces the server's join and quit announcements with configured texts, where [Player] becomes
 * the player's name and & becomes §. When a message's Enabled flag is false, the text is still
 * built but not set, so the server's own announcement stays unchanged.
 */
package BrateRia.Listeners;

import BrateRia.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerJoin implements Listener{
	
	private Main pl;
	
	public PlayerJoin(Main main) {
		pl = main;
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		String JoinMsg = pl.getConfig().getString("Join/Quit.Join.Message").replace("[Player]", p.getName()).replace("&", "§");
		
		if(pl.getConfig().getBoolean("Join/Quit.Join.Enabled")) {
			e.setJoinMessage(JoinMsg);
		}
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		String QuitMsg = pl.getConfig().getString("Join/Quit.Quit.Message").replace("[Player]", p.getName()).replace("&", "§");
		
		
		if(pl.getConfig().getBoolean("Join/Quit.Quit.Enabled")) {
			e.setQuitMessage(QuitMsg);
		}
	}
}
