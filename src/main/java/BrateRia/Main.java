/*
 * Plugin entry point. On enable it registers everything only if the server reports MC 1.11, 1.11.1
 * or 1.11.2: four event listeners and seven command executors, each given this instance. It then
 * writes the default config and restores the saved maintenance flag. On any other version nothing
 * is registered and only a console notice is printed.
 */
package BrateRia;

import BrateRia.Commands.BroadcastCMD;
import BrateRia.Commands.ChatClearCMD;
import BrateRia.Commands.BrateRiaCMD;
import BrateRia.Commands.MaintenanceCMD;
import BrateRia.Commands.MuteCMD;
import BrateRia.Commands.StaffChatCMD;
import BrateRia.Commands.UnmuteCMD;
import BrateRia.Files.MutedPlayersFile;
import BrateRia.Listeners.MOTD;
import BrateRia.Listeners.PlayerChat;
import BrateRia.Listeners.PlayerJoin;
import BrateRia.Listeners.Tablist;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	/**
	 * Public and mutable so MaintenanceCMD can switch it; components that receive this instance
	 * share the same value.
	 */
	public boolean maintenance = false;
	
	@Override
	public void onEnable () {
		// Plain substring checks against the server version text, so a text ending in "(MC:
		// 1.11.2)" matches the third test.
		if(Bukkit.getVersion().contains("(MC: 1.11)") || Bukkit.getVersion().contains("(MC: 1.11.1)") || Bukkit.getVersion().contains("(MC: 1.11.2)")){
			this.getServer().getPluginManager().registerEvents(new PlayerChat(this), this);
			this.getServer().getPluginManager().registerEvents(new Tablist(this), this);
			this.getServer().getPluginManager().registerEvents(new PlayerJoin(this), this);
			this.getServer().getPluginManager().registerEvents(new MOTD(this), this);
			getCommand("brateria").setExecutor(new BrateRiaCMD(this));
			getCommand("chatclear").setExecutor(new ChatClearCMD(this));
			getCommand("staffchat").setExecutor(new StaffChatCMD(this));
			getCommand("maintenance").setExecutor(new MaintenanceCMD(this));
			getCommand("mute").setExecutor(new MuteCMD(this));
			getCommand("unmute").setExecutor(new UnmuteCMD(this));
			getCommand("broadcast").setExecutor(new BroadcastCMD(this));
			// saveDefaultConfig writes the bundled config.yml only when none exists. loadConfig
			// then adds any default keys that are missing from an existing file.
			saveDefaultConfig();
			loadConfig();
			// A missing "Maintenance" key, as on first start, leaves maintenance off.
			maintenance = MutedPlayersFile.cfg.get("Maintenance") != null ? MutedPlayersFile.cfg.getBoolean("Maintenance") : false;
			
			Bukkit.getConsoleSender().sendMessage("§eBrateRia §6Debug§7: §2Plugin with Version §5" + this.getDescription().getVersion() + " §2activated!");
		}else {
		Bukkit.getConsoleSender().sendMessage("§eBrateRia §6Debug§7: §cYou have to use MC 1.11.x to activate this Plugin!");
		}	
	}

	@Override
	public void onDisable () {
		Bukkit.getConsoleSender().sendMessage("§eBrateRia §6Debug§7: §cPlugin with Version §5" + this.getDescription().getVersion() + " §cdeactivated!");
	}
	
	public void loadConfig () {
		FileConfiguration cfg = this.getConfig();
		// With copyDefaults on, the following save writes default values for every key absent from
		// the user's file while keeping the values already set.
		cfg.options().copyDefaults(true);
		saveConfig();
	}
}
