/*
 * Clears chat by sending 150 blank lines followed by a notice, at one of three scopes: no argument
 * clears the sender's own chat, "global" clears everyone's through a broadcast, and "world" clears
 * chat for players in the sender's world. Each scope needs its own permission. Console senders are
 * refused.
 */
package BrateRia.Commands;

import BrateRia.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatClearCMD implements CommandExecutor
{
	private Main pl;
	
    public ChatClearCMD(Main main) {
		this.pl = main;
	}

	@Override
    public boolean onCommand(CommandSender sender, Command cmd, String cmdlabel, String[] args)
    {
		
		String noPlayer = pl.getConfig().getString("Messages.No Player").replace("&", "§");
		String noPerm = pl.getConfig().getString("Messages.No Permissions").replace("&", "§");
		
        if (sender instanceof Player)
        {
            Player p = (Player)sender;
            // The notices are built with the sender's name before the arguments are checked, so
            // all three config keys must exist even for the self scope.
            String GlobalCC = pl.getConfig().getString("Messages.Chat Clear Global").replace("[Player]", p.getName()).replace("&", "§");
            String WorldCC = pl.getConfig().getString("Messages.Chat Clear World").replace("[Player]", p.getName()).replace("&", "§");
            String PlayerCC = pl.getConfig().getString("Messages.Chat Clear Player").replace("&", "§");
            if (args.length == 0){
            if (p.hasPermission("BrateRia.ChatClear.Self")){
              	// The 150 empty lines are sent before the notice, so the notice is the last
              	// visible line.
              	for(int i=0; i < 150; i++)
               	p.sendMessage("");
                p.sendMessage(PlayerCC);
            	}else{
              	p.sendMessage(noPerm);
               }
            	}
            // Any other single word, or two or more arguments, gets no reply.
            if (args.length == 1){
            	if (args[0].equalsIgnoreCase("global")){
            	if (p.hasPermission("BrateRia.ChatClear.Global")){
                  for(int i=0; i < 150; i++)
                  Bukkit.broadcastMessage("");
                  Bukkit.broadcastMessage(GlobalCC);
                }else {
                p.sendMessage(noPerm);
               }
              }
             if (args[0].equalsIgnoreCase("world")){
             if (p.hasPermission("BrateRia.ChatClear.World"))
              {
                 // Covers every player in the sender's current world, including the sender;
                 // players in other worlds keep their chat.
                 for(Player all : p.getWorld().getPlayers()) {
                  for(int i=0; i < 150; i++)
                  all.sendMessage("");
                  all.sendMessage(WorldCC);
               }
               return true;
            }
              else {
          	   p.sendMessage(noPerm);
             		}
               }
        	}
        }
        else
        {
            Bukkit.getConsoleSender().sendMessage(noPlayer);
        }
        return true;
    }
}
