/*
 * Handles the unmute command. A player sender who has the BrateRia.Unmute permission names an
 * online target; that target's flag in the muted-players store is cleared, and both players get
 * messages from the plugin config. A console sender only gets the "No Player" message. Every
 * message comes from config, with & turned into § colour codes.
 */
package BrateRia.Commands;

import BrateRia.Files.MutedPlayersFile;
import BrateRia.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UnmuteCMD implements CommandExecutor {
	
	private Main pl;
	
	public UnmuteCMD(Main main) {
		this.pl = main;
		
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdlabel, String[] args) {
		
		String noPlayer = pl.getConfig().getString("Messages.No Player").replace("&", "§");
		
		if(sender instanceof Player) {
			
			Player p = (Player) sender;
			
			String noPerm = pl.getConfig().getString("Messages.No Permissions").replace("&", "§");
			String notOnline = pl.getConfig().getString("Messages.Player Not Online").replace("&", "§");
			String targetYou = pl.getConfig().getString("Messages.Cant Mute Yourself").replace("&", "§");
			// Arguments are checked before permission, so a sender without permission who gives no
			// arguments still sees the syntax error. Only args[0] is used and extra arguments are
			// ignored.
			if(args.length == 0) {
				
				p.sendMessage("§cSyntax Error. Not enough arguments.");
				
				return true;
				
			} else {
				
				if(p.hasPermission("BrateRia.Unmute")) {
					
					// The target is looked up among online players only, so a muted player who is
					// offline gets the not-online message and stays muted.
					Player target = Bukkit.getPlayer(args[0]);
					
					if(target == null) {
						
						p.sendMessage(notOnline);
						
						return true;
						 
					} else {
						
						if(target == p) {
							
							p.sendMessage(targetYou);
							
							return true;
							
						} else {
							
							String unmutedsuccess = pl.getConfig().getString("Messages.Unmuted Successfully").replace("[Target]", target.getName()).replace("&", "§");
							String youwereunmuted = pl.getConfig().getString("Messages.You Were Unmuted").replace("[Player]", p.getName()).replace("&", "§");

							// The store is updated and saved before either message is sent.
							MutedPlayersFile.unMute(target.getUniqueId());
							
							p.sendMessage(unmutedsuccess);
							target.sendMessage(youwereunmuted);
							
							return true;
							
						}
						
					}
					 
				} else {
					
					p.sendMessage(noPerm);
					
					return true;
					
				}
				
			}
		} else {
			
			Bukkit.getConsoleSender().sendMessage(noPlayer);
			
			return true;
			
		}
		
	}

}
