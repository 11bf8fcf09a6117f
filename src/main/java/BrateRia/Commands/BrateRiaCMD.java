/*
 * Lets a player reload the plugin's settings, see version details after a short delay, or
 * recompute their own tab-list name from the configured group prefixes. It also prints a help list
 * when no argument is given. Message texts come from the plugin config on every call, with "&"
 * turned into "§" colour codes. A console sender only gets the "No Player" message. The method
 * always returns true, so Bukkit never shows a usage line for this command.
 */
package BrateRia.Commands;

import BrateRia.Files.MutedPlayersFile;
import BrateRia.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /brateria: help with no argument, and "reload", "version" or "refresh" with one
 * argument. Every subcommand needs BrateRia.*.
 */
public class BrateRiaCMD implements CommandExecutor
{
	/**
	 * The plugin instance, used to read the config and as the owner of the scheduled version task.
	 */
	private Main pl;
	
    /**
     * Receives the plugin from Main when the executor is registered.
     */
    public BrateRiaCMD(Main main) {
		this.pl = main;
	}

	@Override
    public boolean onCommand(CommandSender sender, Command cmd, String cmdlabel, String[] args)
    {
		// These three keys must exist in the config, because replace is called directly on the
		// result of getString. Reading them on each call means a reload takes effect without a
		// restart.
		String noPlayer = pl.getConfig().getString("Messages.No Player").replace("&", "§");
		String noPerm = pl.getConfig().getString("Messages.No Permissions").replace("&", "§");
		String Reloaded = pl.getConfig().getString("Messages.Configs Reloaded").replace("&", "§");
         if (sender instanceof Player)
         {
        Player p = (Player)sender;{
       // Zero arguments shows help and one argument runs a subcommand; two or more arguments
       // produce no reply at all.
       if (args.length == 0){
         // Holders of BrateRia.* see the full command list; everyone else sees only the player
         // command.
         if (p.hasPermission("BrateRia.*")){
        p.sendMessage("§8[§3BrateRia§8] §eCommands"); 
		p.sendMessage("     §cFor Admins:");
		p.sendMessage("     §3/chatclear [world/global] /cc [world/global]");
		p.sendMessage("     §3/staffchat <MSG> /sc <MSG>");
		p.sendMessage("     §3/maintenance <on/off>");
		p.sendMessage("     §3/mute <Player>");
		p.sendMessage("     §3/unmute <Player>");
		p.sendMessage("     §3/broadcast <MSG> /br <MSG>");
		p.sendMessage("     §3/brateria refresh");
		p.sendMessage("     §3/brateria reload");
		p.sendMessage("     §3/brateria version");
		p.sendMessage(" ");
		p.sendMessage("     §cFor Players:");
		p.sendMessage("     §3/chatclear /cc");
		p.sendMessage("     §3/brateria");
        p.sendMessage(" ");
        p.sendMessage("  §3»§e» §3§lEasy§3Chat §bby ExampleDev §e«§3«"); 
        }
        else{
        p.sendMessage("§8[§3BrateRia§8] §eCommands"); 
		p.sendMessage("     §cFor Players:");
		p.sendMessage("     §3/brateria");
        }
       }
       // The three words are checked one after another and compared ignoring case, so "RELOAD"
       // works too. Any other single word gets no reply.
       if (args.length == 1){
    	   if (args[0].equalsIgnoreCase("reload")){
    		   if (p.hasPermission("BrateRia.*")){
    			   // The config is re-read from disk first, then the muted-players file runs its
    			   // own reload, and only after both does the sender get the confirmation.
    			   pl.reloadConfig();
  	             MutedPlayersFile.reload();
  	               p.sendMessage(Reloaded);
    		   }else {
    			   p.sendMessage(noPerm);
    		   }
    	   }
           if (args[0].equalsIgnoreCase("version")){
  		     if (p.hasPermission("BrateRia.*")){
  			  p.sendMessage("§7§oWait a Moment...");
              // The details are sent on the main thread 25 ticks later, about 1.25 seconds at the
              // normal 20 ticks per second, so the "Wait a Moment" line always arrives first.
              Bukkit.getScheduler().scheduleSyncDelayedTask(pl, new Runnable() {
               	 @Override
               	   public void run() {
               		 p.sendMessage("");
               		 p.sendMessage("§7Plugin Version: §9" + pl.getDescription().getVersion());
               		 // getAuthors returns a list, so it prints in list form, for example "[A, B]".
               		 p.sendMessage("§7Plugin Author: §9" + pl.getDescription().getAuthors());
               		 // This fixed build line sits next to the live server version on the following
               		 // line, so an admin can compare the two.
               		 p.sendMessage("§7Plugin Bukkit/Spigot Version: §9git-Spigot-7d78b81-13a5b12 (MC: 1.11.2)");
               		 p.sendMessage("§7Server Bukkit/Spigot Version: §9" + Bukkit.getVersion());
               	 }},25L);
  		     }else{
  			   p.sendMessage(noPerm);
  		     }
  	        }
           if (args[0].equalsIgnoreCase("refresh")){
        	    if (p.hasPermission("BrateRia.*")){
                	// All twenty group prefixes and the default are read and colour-translated up
                	// front, and at most one of them is used below. Each key must exist, or the
                	// replace call fails.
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
    	            String def = pl.getConfig().getString("Prefixes.Default").replace("&", "§");
    	            // [Player] and "&" are replaced now, and [Prefix] later. For example, the
    	            // format "&7[Prefix] &f[Player]" for the player Steve becomes "§7[Prefix]
    	            // §fSteve". With a Group3 prefix of "&cAdmin", already turned into "§cAdmin",
    	            // the result is "§7§cAdmin §fSteve".
    	            String tabPrefix = pl.getConfig().getString("Tablist.Show Prefixes.Format").replace("[Player]", p.getName()).replace("&", "§");
    	            // When tab prefixes are disabled, refresh changes nothing and sends no
    	            // message.
    	            if (pl.getConfig().getBoolean("Tablist.Show Prefixes.Enabled")){
    	            // Groups are tested in order from 1 to 20, and the first permission found
    	            // wins. A player holding both Group2 and Group5 gets the Group2 prefix. A
    	            // player holding none of them falls through to Default.
    	            if (p.hasPermission("BrateRia.Group1")){
    	            	String prefix = tabPrefix.replace("[Prefix]", g1);
    	                // Only the sender's own tab-list entry is rewritten; other players'
    	                // entries stay as they are.
    	                p.setPlayerListName(prefix);
   	                }else if (p.hasPermission("BrateRia.Group2")){
   		               String prefix = tabPrefix.replace("[Prefix]", g2);
   		               p.setPlayerListName(prefix);
    	             }else if (p.hasPermission("BrateRia.Group3")){
    	            	String prefix = tabPrefix.replace("[Prefix]", g3);
    	                p.setPlayerListName(prefix);
    	             }else if (p.hasPermission("BrateRia.Group4")){
    	            	String prefix = tabPrefix.replace("[Prefix]", g4);
    	                p.setPlayerListName(prefix);
   	                }else if (p.hasPermission("BrateRia.Group5")){
   		               String prefix = tabPrefix.replace("[Prefix]", g5);
   		               p.setPlayerListName(prefix);
    	             }else if (p.hasPermission("BrateRia.Group6")){
    	            	String prefix = tabPrefix.replace("[Prefix]", g6);
    	               p.setPlayerListName(prefix);
    	           }else if (p.hasPermission("BrateRia.Group7")){
                 	   String prefix = tabPrefix.replace("[Prefix]", g7);
                       p.setPlayerListName(prefix);
    	            }else if (p.hasPermission("BrateRia.Group8")){
    	            	String prefix = tabPrefix.replace("[Prefix]", g8);
    	                p.setPlayerListName(prefix);
    	           }else if (p.hasPermission("BrateRia.Group9")){
                 	   String prefix = tabPrefix.replace("[Prefix]", g9);
                        p.setPlayerListName(prefix);
    	            }else if (p.hasPermission("BrateRia.Group10")){
    	            	String prefix = tabPrefix.replace("[Prefix]", g10);
    	                p.setPlayerListName(prefix);
           	       }else if (p.hasPermission("BrateRia.Group11")){
   		                String prefix = tabPrefix.replace("[Prefix]", g11);
   		                p.setPlayerListName(prefix);
    	            }else if (p.hasPermission("BrateRia.Group12")){
    	            	String prefix = tabPrefix.replace("[Prefix]", g12);
    	               p.setPlayerListName(prefix);
    	           }else if (p.hasPermission("BrateRia.Group13")){
                 	   String prefix = tabPrefix.replace("[Prefix]", g13);
                       p.setPlayerListName(prefix);
    	            }else if (p.hasPermission("BrateRia.Group14")){
    	            	String prefix = tabPrefix.replace("[Prefix]", g14);
    	               p.setPlayerListName(prefix);
    	           }else if (p.hasPermission("BrateRia.Group15")){
                 	   String prefix = tabPrefix.replace("[Prefix]", g15);
                       p.setPlayerListName(prefix);
    	            }else if (p.hasPermission("BrateRia.Group16")){
    	            	String prefix = tabPrefix.replace("[Prefix]", g16);
    	               p.setPlayerListName(prefix);
  	               }else if (p.hasPermission("BrateRia.Group17")){
  		               String prefix = tabPrefix.replace("[Prefix]", g17);
  		               p.setPlayerListName(prefix);
   	               }else if (p.hasPermission("BrateRia.Group18")){
   		               String prefix = tabPrefix.replace("[Prefix]", g18);
   		              p.setPlayerListName(prefix);
   	                }else if (p.hasPermission("BrateRia.Group19")){
                 	   String prefix = tabPrefix.replace("[Prefix]", g19);
                       p.setPlayerListName(prefix);
    	            }else if (p.hasPermission("BrateRia.Group20")){
    	            	String prefix = tabPrefix.replace("[Prefix]", g20);
    	                p.setPlayerListName(prefix);
    	          }else {
    	        	  // Used when the player holds none of the twenty group permissions.
    	        	  String prefix = tabPrefix.replace("[Prefix]", def);
    	              p.setPlayerListName(prefix);
    	           }
    	        }
            }else{
            	 // Only refresh denials are answered here; reload and version send their own
            	 // denial messages.
            	 p.sendMessage(noPerm);
            }
         }
       }
        }
    }
        else
        {
            // The reply goes to the server console, whichever non-player sender ran the command.
            Bukkit.getConsoleSender().sendMessage(noPlayer);
        }
        // Returning true in every branch stops Bukkit from printing the command's usage text.
        return true;
	}
}
