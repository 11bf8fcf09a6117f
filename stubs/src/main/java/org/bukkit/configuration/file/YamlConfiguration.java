// Stand-in for the Minecraft server (Bukkit API): not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;

public class YamlConfiguration extends FileConfiguration {

	/** A missing file gives an empty configuration; an unreadable one is logged and gives one too. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (FileNotFoundException e) {
			// nothing saved yet
		} catch (Exception e) {
			System.out.println("Cannot load " + file);
			e.printStackTrace(System.out);
		}
		return config;
	}
}
