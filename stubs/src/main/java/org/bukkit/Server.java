// Stand-in for the Minecraft server: not the real server. It keeps what a server keeps around the
// plug-in's calls (online players and their worlds, ops, whitelist, permission nodes, commands) and
// does what a server does with them: it loads plug-ins, logs players in and out, fires events,
// dispatches commands and ticks the scheduler. Everything it shows is printed to standard output.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final String mcVersion;
	private final int maxPlayers = 20;
	private final Map<String, CraftPlayer> online = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Set<String> ops = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
	private final Set<String> whitelist = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, Set<String>> permissions = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, PluginCommand> commands = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<String> consoleMessages = new ArrayList<>();
	private final CommandSender console = message -> {
		consoleMessages.add(message);
		log("[Console] " + message);
	};

	/** A server that reports the given MC version, such as 1.11.2; it becomes the one Bukkit serves. */
	public Server(String mcVersion) {
		this.mcVersion = mcVersion;
		Bukkit.setServer(this);
	}

	public static void log(String line) {
		System.out.println(line);
	}

	public String getVersion() {
		return "git-StandIn-1.0 (MC: " + mcVersion + ")";
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public List<String> getConsoleMessages() {
		return consoleMessages;
	}

	/** A copy, so a plug-in may kick players while it walks the list. */
	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(online.values());
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public Set<OfflinePlayer> getWhitelistedPlayers() {
		Set<OfflinePlayer> players = new LinkedHashSet<>();
		for (String name : whitelist) {
			players.add(getOfflinePlayer(name));
		}
		return players;
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		CraftPlayer player = online.get(name);
		return player != null ? player : new CraftPlayer(this, name, "world");
	}

	/** The online player of that name, ignoring case, or null. */
	public CraftPlayer getPlayer(String name) {
		// Matches the exact name only, ignoring case. Bukkit's getPlayer also accepts a unique
		// name prefix.
		return online.get(name);
	}

	public int broadcastMessage(String message) {
		// Only online players get the message. Bukkit also shows it on the console.
		for (Player player : getOnlinePlayers()) {
			player.sendMessage(message);
		}
		return online.size();
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public boolean isOp(String name) {
		return ops.contains(name);
	}

	public void setOp(String name) {
		ops.add(name);
	}

	public boolean isWhitelisted(String name) {
		return whitelist.contains(name);
	}

	public void setWhitelisted(String name) {
		whitelist.add(name);
	}

	public void addPermission(String name, String node) {
		if (!permissions.containsKey(name)) {
			permissions.put(name, new TreeSet<>(String.CASE_INSENSITIVE_ORDER));
		}
		permissions.get(name).add(node);
	}

	/** An op holds every node; anyone else the nodes granted to that name. */
	public boolean hasPermission(String name, String node) {
		return isOp(name) || permissions.containsKey(name) && permissions.get(name).contains(node);
	}

	/**
	 * Loads the plug-in in a jar or class folder from its plugin.yml, registers its commands by name
	 * and alias, and enables it. Each load has its own class loader, so a plug-in starts afresh.
	 */
	public JavaPlugin loadPlugin(File jarOrFolder) throws Exception {
		URLClassLoader loader = new PluginClassLoader(jarOrFolder.toURI().toURL(), getClass().getClassLoader());
		URL yml = loader.findResource("plugin.yml");
		if (yml == null) {
			throw new IllegalArgumentException(jarOrFolder + " has no plugin.yml");
		}
		PluginDescriptionFile description = new PluginDescriptionFile(yml.openStream());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, loader);
		for (Map.Entry<String, List<String>> command : description.getCommands().entrySet()) {
			PluginCommand pluginCommand = new PluginCommand(command.getKey());
			commands.put(command.getKey(), pluginCommand);
			for (String alias : command.getValue()) {
				commands.put(alias, pluginCommand);
			}
		}
		plugins.add(plugin);
		log("Enabling " + description.getName() + " v" + description.getVersion());
		plugin.onEnable();
		return plugin;
	}

	/** Disables the plug-ins, as a server does when it stops. */
	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		plugins.clear();
	}

	/**
	 * A login. When a listener disallows it, the player never comes online and is kicked with the
	 * message; else the player is online and joins.
	 */
	public CraftPlayer join(String name, String world) {
		CraftPlayer player = new CraftPlayer(this, name, world);
		AsyncPlayerPreLoginEvent login = new AsyncPlayerPreLoginEvent(name);
		pluginManager.callEvent(login);
		if (login.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
			player.kickPlayer(login.getKickMessage());
			return player;
		}
		online.put(name, player);
		log(name + " logged in to " + world);
		PlayerJoinEvent join = new PlayerJoinEvent(player, "§e" + name + " joined the game");
		pluginManager.callEvent(join);
		if (join.getJoinMessage() != null) {
			broadcastMessage(join.getJoinMessage());
		}
		return player;
	}

	/** The player leaves, by quitting or by being kicked. */
	public void quit(CraftPlayer player) {
		if (online.get(player.getName()) != player) {
			return;
		}
		PlayerQuitEvent quit = new PlayerQuitEvent(player, "§e" + player.getName() + " left the game");
		pluginManager.callEvent(quit);
		online.remove(player.getName());
		log(player.getName() + " left");
		if (quit.getQuitMessage() != null) {
			broadcastMessage(quit.getQuitMessage());
		}
	}

	/** A chat line; unless a listener cancels it, everyone gets the server's own line. */
	public void chat(CraftPlayer player, String message) {
		AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, message);
		pluginManager.callEvent(chat);
		if (!chat.isCancelled()) {
			// A listener's format or recipients are not used. Bukkit sends the event's formatted
			// line to its recipients.
			broadcastMessage("<" + player.getName() + "> " + message);
		}
	}

	/** Runs a command line, without its slash, for a player or the console. */
	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		PluginCommand command = commands.get(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** A server-list ping: the MOTD and slots that the listeners leave are shown. */
	public ServerListPingEvent ping() {
		ServerListPingEvent ping = new ServerListPingEvent("A Minecraft Server", online.size(), maxPlayers);
		pluginManager.callEvent(ping);
		log("Server list: " + ping.getMotd() + " (" + ping.getNumPlayers() + "/" + ping.getMaxPlayers() + ")");
		return ping;
	}

	/** Advances the server by that many ticks at once. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}

	/** Looks in the plug-in's own jar or folder first, so its classes are its own. */
	private static class PluginClassLoader extends URLClassLoader {

		PluginClassLoader(URL url, ClassLoader parent) {
			super(new URL[] { url }, parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null) {
					return loaded;
				}
				try {
					return findClass(name);
				} catch (ClassNotFoundException e) {
					return super.loadClass(name, resolve);
				}
			}
		}
	}
}
