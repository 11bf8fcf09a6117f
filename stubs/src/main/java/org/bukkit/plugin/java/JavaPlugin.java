// Stand-in for the Minecraft server (Bukkit API): not the real server. The server gives each plug-in its
// description, itself and its class loader; the data folder is plugins/<name>, and config.yml there is
// read with the jar's config.yml as its defaults.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private Server server;
	private PluginDescriptionFile description;
	private URLClassLoader loader;
	private File configFile;
	private FileConfiguration config;

	public final void init(Server server, PluginDescriptionFile description, URLClassLoader loader) {
		this.server = server;
		this.description = description;
		this.loader = loader;
		// The folder is plugins under the working directory, wherever the jar lies, while Bukkit
		// uses the folder the jar is in.
		this.configFile = new File(new File("plugins", description.getName()), "config.yml");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
		URL defaults = loader.findResource("config.yml");
		if (defaults != null) {
			try (Reader reader = new InputStreamReader(defaults.openStream(), StandardCharsets.UTF_8)) {
				YamlConfiguration defaultConfig = new YamlConfiguration();
				defaultConfig.load(reader);
				config.setDefaults(defaultConfig);
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			e.printStackTrace(System.out);
		}
	}

	public void saveDefaultConfig() {
		URL resource = loader.findResource("config.yml");
		// Returns silently when the jar has no config.yml, while Bukkit's saveResource would throw
		// IllegalArgumentException.
		if (configFile.exists() || resource == null) {
			return;
		}
		configFile.getParentFile().mkdirs();
		try (InputStream in = resource.openStream()) {
			Files.copy(in, configFile.toPath());
		} catch (IOException e) {
			e.printStackTrace(System.out);
		}
	}
}
