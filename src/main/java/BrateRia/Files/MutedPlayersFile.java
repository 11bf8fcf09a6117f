/*
 * Keeps mute state per player UUID in plugins/BrateRia/MutedPlayers.yml, stored as a boolean at
 * MutedPlayers.<uuid>.Muted. The static config is loaded once, when the class initializes. mute
 * and unMute set the flag and save the whole file at once, while isMuted reads from memory.
 */
package BrateRia.Files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MutedPlayersFile {

	public static File file = new File("plugins/BrateRia", "MutedPlayers.yml");
	public static FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

	public static void saveFile() {
		
		try {
			
			cfg.save(file);
			
		} catch (IOException e) {
			
			e.printStackTrace();
			
		}
		
	}
	
	public static void reload() {
		
		try {
			
			cfg.load(file);
			
		} catch(FileNotFoundException e) {
			
			e.printStackTrace();
			
			cfg.set("MutedPlayers.TESTUUID.Muted", false);
			saveFile();
			
		} catch (IOException e) {
			
			e.printStackTrace();
			
		} catch (InvalidConfigurationException e) {
			
			e.printStackTrace();
			
		}
		
	}
	
	public static void mute(UUID uuid) {
		
		cfg.set("MutedPlayers."+uuid+".Muted", true);
		saveFile();
		
	}
	
	public static void unMute(UUID uuid) {
		
		cfg.set("MutedPlayers."+uuid+".Muted", false);
		saveFile();
		
	}
	
	public static boolean isMuted(UUID uuid) {
		
		// A UUID with no entry reads as false, so unknown players count as not muted.
		return cfg.getBoolean("MutedPlayers."+uuid+".Muted");
		
	}
	
}
