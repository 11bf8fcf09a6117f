/*
 * Joins all arguments into one message and places it in the "Chat.Broadcast Format" template at
 * [MSG]. The result goes out through Bukkit.broadcastMessage to everyone online. The sender needs
 * BrateRia.Broadcast, and a console sender only gets the "No Player" message.
 */
package BrateRia.Commands;

import BrateRia.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BroadcastCMD implements CommandExecutor
{
	private Main pl;
	
    public BroadcastCMD(Main main) {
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
            if (args.length == 0) {
           	 p.sendMessage("§cSyntax Error. Not enough arguments.");
           	}else{
               if (p.hasPermission("BrateRia.Broadcast")){
               	 StringBuilder msg = new StringBuilder();
             	 // Every word is followed by a space, so "hi all" becomes "hi all " with a
             	 // trailing space.
             	 for(int i=0; i < args.length; i++) {
             		 msg.append(args[i]).append(" ");
             	 }
             	 // "&" is translated after the message is inserted, so "&" colour codes typed in
             	 // the broadcast text are shown as colours.
             	 String brLayout = pl.getConfig().getString("Chat.Broadcast Format").replace("[MSG]", msg).replace("&", "§");
             	 Bukkit.broadcastMessage(brLayout);
           	     return true;
           	   }else {
           	   p.sendMessage(noPerm);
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
