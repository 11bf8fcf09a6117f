/*
 * Builds a staff message from all arguments and fills it into the config template. The template
 * gets the sender's name first and the text last, and the message is sent to each qualifying
 * online player one by one. Console senders only get the "No Player" message.
 */
package BrateRia.Commands;

import BrateRia.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /staffchat <msg>. Senders need BrateRia.Staff.Use, and only players with
 * BrateRia.Staff.See receive the message.
 */
public class StaffChatCMD implements CommandExecutor
{
private Main pl;
	
    public StaffChatCMD(Main main) {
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
           	// [Player] and "&" are handled before the text is inserted at [MSG]. As a result, "&"
           	// codes typed in a staff message stay literal, unlike in broadcasts.
           	String StaffMsg = pl.getConfig().getString("Messages.Staff Notify Message").replace("[Player]", p.getName()).replace("&", "§");
           	 // Created before the permission check, but filled only when the sender holds
           	 // BrateRia.Staff.Use.
           	 StringBuilder msg = new StringBuilder();
              if (p.hasPermission("BrateRia.Staff.Use")){
            	 // Each word gets a trailing space, so the inserted text always ends with a space.
            	 for(int i=0; i < args.length; i++) {
              		 msg.append(args[i]).append(" ");
            	 }
            	// The sender sees their own message only if they also hold BrateRia.Staff.See.
            	for(Player staffs : Bukkit.getOnlinePlayers()){
                 if (staffs.hasPermission("BrateRia.Staff.See")){
                	 staffs.sendMessage(StaffMsg.replace("[MSG]", msg));
                 }
            	}
              	return true;
          }else{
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
