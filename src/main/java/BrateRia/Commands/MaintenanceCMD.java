/*
 * Switches the shared maintenance flag on Main and saves it under the "Maintenance" key of the
 * muted-players file, where Main reads it back on enable. Turning it on kicks every online player
 * who is neither op nor whitelisted. Permission is checked before the arguments, so users without
 * permission never see the syntax hint.
 */
package BrateRia.Commands;

import BrateRia.Files.MutedPlayersFile;
import BrateRia.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MaintenanceCMD  implements CommandExecutor
{ 
  private Main pl;
  
  public MaintenanceCMD(Main main) {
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
        if (p.hasPermission("BrateRia.Maintenance")){ 
         // Exactly one argument is needed; zero, or two and more, get the syntax message.
         if (args.length == 1){
           if (args[0].equalsIgnoreCase("on")){
        String on = pl.getConfig().getString("Messages.Maintenance On Message").replace("&", "§");
        pl.maintenance = true;
        p.sendMessage(on);
        // [NewLine] becomes a real line break in the kick screen, and then "&" codes become
        // colours.
        String kickMsg = pl.getConfig().getString("Messages.Maintenance Kick Message").replace("[NewLine]", "\n").replace("&", "§");
        		// Only a player who is neither op nor whitelisted is kicked, once; the others may
        		// stay, as they may also join during maintenance.
        		for(Player all : Bukkit.getOnlinePlayers()) {
        			if (!all.isOp() && !all.isWhitelisted()){
        		       all.kickPlayer(kickMsg);
        			}
        		}
           }
          if (args[0].equalsIgnoreCase("off")){
          String off = pl.getConfig().getString("Messages.Maintenance Off Message").replace("&", "§");
          pl.maintenance = false;
          p.sendMessage(off);
        }
         // This runs after any single argument, including an unknown word such as "foo", which
         // saves the unchanged flag again.
         MutedPlayersFile.cfg.set("Maintenance", pl.maintenance);
         MutedPlayersFile.saveFile();
        }else {
        	p.sendMessage("§cSyntax Error. Not enough arguments. Use /maintenance on/off");
        }
      }else{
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
