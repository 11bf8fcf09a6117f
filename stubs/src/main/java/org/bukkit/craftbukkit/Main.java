// Stand-in for the Minecraft server (its console): not the real server. Started with plug-in jars, it
// loads them and reads lines from standard input; -Dmc.version=X makes it report another MC version.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;

public class Main {

	private static final String HELP = "Lines: join NAME [WORLD], quit NAME, op NAME, whitelist NAME, perm NAME NODE, ping, NAME: TEXT, /COMMAND ARGS, stop";

	public static void main(String[] args) throws Exception {
		Server server = new Server(System.getProperty("mc.version", "1.11.2"));
		Server.log("Starting the stand-in server, " + server.getVersion());
		// One server thread runs the typed lines and 20 ticks a second.
		ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
		for (String jar : args) {
			thread.submit(() -> run(() -> server.loadPlugin(new File(jar)))).get();
		}
		thread.scheduleAtFixedRate(() -> run(() -> server.tick(1)), 50, 50, TimeUnit.MILLISECONDS);
		Server.log(HELP);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			String typed = line.trim();
			if (!typed.isEmpty()) {
				thread.submit(() -> run(() -> handle(server, typed))).get();
			}
		}
		thread.submit(server::stop).get();
		thread.shutdown();
	}

	private interface Task {
		void run() throws Exception;
	}

	/** An exception is printed, as a server logs it, and the server goes on. */
	private static void run(Task task) {
		try {
			task.run();
		} catch (Throwable e) {
			e.printStackTrace(System.out);
		}
	}

	private static void handle(Server server, String line) {
		String[] words = line.split(" +");
		int colon = line.indexOf(':');
		if (line.startsWith("/")) {
			server.dispatchCommand(server.getConsoleSender(), line.substring(1));
		} else if (colon > 0 && words[0].endsWith(":")) {
			CraftPlayer player = server.getPlayer(line.substring(0, colon));
			if (player == null) {
				Server.log(line.substring(0, colon) + " is not online");
			} else {
				player.chat(line.substring(colon + 1).trim());
			}
		} else if (words[0].equals("join") && words.length > 1) {
			server.join(words[1], words.length > 2 ? words[2] : "world");
		} else if (words[0].equals("quit") && words.length == 2 && server.getPlayer(words[1]) != null) {
			server.quit(server.getPlayer(words[1]));
		} else if (words[0].equals("op") && words.length == 2) {
			server.setOp(words[1]);
		} else if (words[0].equals("whitelist") && words.length == 2) {
			server.setWhitelisted(words[1]);
		} else if (words[0].equals("perm") && words.length == 3) {
			server.addPermission(words[1], words[2]);
		} else if (words[0].equals("ping")) {
			server.ping();
		} else {
			Server.log(HELP);
		}
	}
}
