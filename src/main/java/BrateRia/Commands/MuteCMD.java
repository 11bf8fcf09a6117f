/*
 * Mutes an online player by name. The first argument is the target and the remaining words form
 * the reason. The target's UUID is recorded through MutedPlayersFile.mute, and both the sender and
 * the target are told. An offline target or the sender themselves is refused with a config
 * message.
 */
package BrateRia.Commands;

import BrateRia.Files.MutedPlayersFile;
import BrateRia.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MuteCMD  implements CommandExecutor
{
  private Main pl;
  
  public MuteCMD(Main main) {
	this.pl = main;
  }
  
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String cmdlabel, String[] args)
    {
		String noPlayer = pl.getConfig().getString("Messages.No Player").replace("&", "§");
    	if (sender instanceof Player){
    	Player p = (Player)sender;
		// These messages are read only after the sender is known to be a player; each key must
		// exist in the config.
		String noPerm = pl.getConfig().getString("Messages.No Permissions").replace("&", "§");
		String notOnline = pl.getConfig().getString("Messages.Player Not Online").replace("&", "§");
		String targetYou = pl.getConfig().getString("Messages.Cant Mute Yourself").replace("&", "§");
    	 if (args.length == 0) {
    		 p.sendMessage("§cSyntax Error. Not enough arguments.");
    	 }else if (p.hasPermission("BrateRia.Mute")){
    		 // Only online players are looked up, so a null result means the name matches nobody
    		 // online.
    		 Player target = Bukkit.getPlayer(args[0]);
    		 if (target == null) {
             p.sendMessage(notOnline);
    		 }else {
    		 // A sender who names themselves gets the "Cant Mute Yourself" message and nothing is
    		 // recorded.
    		 if (target != p){	
    			 StringBuilder msg = new StringBuilder();
              	// The reason starts at index 1. For example, "/mute Steve spam links" gives the
              	// reason "spam links " with a trailing space, and with no reason words it is an
              	// empty string.
              	for(int i=1; i < args.length; i++) {
               		 msg.append(args[i]).append(" ");
               	 }
              	String mutedsuccess = pl.getConfig().getString("Messages.Muted Successfully").replace("[Target]", target.getName()).replace("[Reason]", msg).replace("&", "§");
              	String youweremuted = pl.getConfig().getString("Messages.You Were Muted").replace("[Player]", p.getName()).replace("[Reason]", msg).replace("&", "§");
              	// The mute is recorded by UUID, so it stays tied to the account after a name
              	// change.
              	MutedPlayersFile.mute(target.getUniqueId());
              	p.sendMessage(mutedsuccess);
              	target.sendMessage(youweremuted);
              	return true;	
    		 	}else{
    		 	p.sendMessage(targetYou);
    		 }
		  }
    	}else {
    	 p.sendMessage(noPerm);
    	}
      }
        else
        {
            Bukkit.getConsoleSender().sendMessage(noPlayer);
        }
        return true;
    }
}
