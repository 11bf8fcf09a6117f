/*
 * Runs the BrateRia plug-in end to end: each test starts with no plugins folder, builds a Server
 * reporting MC 1.11.2, and loads the plug-in from the class folder that holds plugin.yml. Players
 * are granted permission nodes by name and then logged in, and their chat and command lines pass
 * through the server. Assertions read what each player, the console or the plug-in's data files
 * received. Changing the MC version or restarting needs a stop first, because start replaces both
 * the server and plugin fields. The data folder stays on disk across a restart, so saved state is
 * read back by the new instance.
 */
package BrateRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.v1_11_R1.PlayerConnection;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Loads the plug-in in the stand-in server from its plugin.yml, as a server does, then joins players,
 * types commands and chats, and reads what each player receives.
 */
public class BrateRiaTest {

	/**
	 * Relative to the working directory. Its parent folder, plugins, is deleted whole before and
	 * after every test.
	 */
	private static final File DATA = new File("plugins/BrateRia");
	/**
	 * The exact refusal line that every command in
	 * commandsRefuseConsoleUnpermittedMissingArgumentsAndBadTargets must give to a player lacking
	 * the node.
	 */
	private static final String NO_PERMISSIONS = "§cYou do not have permission to do that.";
	/**
	 * The text for a login refused while maintenance is on; a player already online when
	 * maintenance is switched on is kicked with a different "is now in maintenance" text.
	 */
	private static final String ENTER = "§cThe server is in maintenance.\n§7Please come back later.";

	private Server server;
	private JavaPlugin plugin;

	@Before
	public void start() throws Exception {
		// Deleting before as well as after means files from an aborted earlier run can't leak into
		// config.yml or MutedPlayers.yml.
		delete(DATA.getParentFile());
		start("1.11.2");
	}

	@After
	public void stop() throws Exception {
		server.stop();
		delete(DATA.getParentFile());
	}

	private void start(String mcVersion) throws Exception {
		server = new Server(mcVersion);
		// getResource gives the URL of plugin.yml on the test class path, and its parent directory
		// is the folder handed to loadPlugin.
		plugin = server.loadPlugin(new File(getClass().getResource("/plugin.yml").toURI()).getParentFile());
	}

	/**
	 * Keeps the data folder, so whatever the plug-in wrote before the stop is what the new
	 * instance reads. A new server also starts with no ops, whitelist or permission nodes.
	 */
	private void restart() throws Exception {
		server.stop();
		start("1.11.2");
	}

	/**
	 * Nodes are added before the login so the plug-in's join handling already sees them. A node
	 * added later counts only when the plug-in checks again.
	 */
	private CraftPlayer join(String name, String... nodes) {
		for (String node : nodes) {
			server.addPermission(name, node);
		}
		return server.join(name, "world");
	}

	/**
	 * On an empty list get(-1) throws IndexOutOfBoundsException, so use this only where something
	 * must have arrived.
	 */
	private static String last(List<String> messages) {
		return messages.get(messages.size() - 1);
	}

	private static String last(CraftPlayer player) {
		return last(player.getReceived());
	}

	/**
	 * UTF-8 both ways, so the § colour sign survives a read and write round trip.
	 */
	private static String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(DATA, file).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Replaces the whole file, and the data folder must already exist, which holds once the
	 * plug-in has started.
	 */
	private static void write(String file, String text) throws Exception {
		Files.write(new File(DATA, file).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A missing folder is skipped. File.delete returns false on failure, and that result is
	 * ignored.
	 */
	private static void delete(File folder) throws Exception {
		if (folder.exists()) {
			try (Stream<Path> paths = Files.walk(folder.toPath())) {
				// Files.walk lists a folder before its contents. Reverse order puts every child
				// path ahead of its parent, so each folder is already empty when File.delete
				// reaches it.
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	/**
	 * Under 1.12.2 the command is still registered from plugin.yml but answers only with the bare
	 * "/brateria" usage line. The join line also stays the server's default, so nothing of the
	 * plug-in is active.
	 */
	@Test
	public void enablesOnMc111AndStaysIdleOnOtherVersions() throws Exception {
		assertTrue(new File(DATA, "config.yml").exists());
		assertTrue(last(server.getConsoleMessages()).endsWith("§51.0 §2activated!"));
		CraftPlayer alice = join("Alice");
		alice.chat("/brateria");
		// Index 0 is Alice's own join line, broadcast to her once she is online.
		assertEquals("§8[§a+§8] §7Alice", alice.getReceived().get(0));
		assertEquals("     §3/brateria", last(alice));

		// Disables the 1.11.2 instance before start builds a new server, which also becomes the
		// one Bukkit serves.
		server.stop();
		start("1.12.2");
		assertTrue(last(server.getConsoleMessages()).contains("You have to use MC 1.11.x"));
		CraftPlayer bob = join("Bob");
		bob.chat("/brateria");
		assertEquals(Arrays.asList("§eBob joined the game", "/brateria"), bob.getReceived());
	}

	@Test
	public void disablePrintsTheDeactivationLine() {
		server.stop();
		assertEquals("§eBrateRia §6Debug§7: §cPlugin with Version §51.0 §cdeactivated!", last(server.getConsoleMessages()));
	}

	@Test
	public void helpIsFullForAdminsAndShortForOthers() {
		CraftPlayer admin = join("Admin", "BrateRia.*");
		CraftPlayer bob = join("Bob");
		// Drops the admin's join line so that the 17 lines counted are only the help output.
		admin.getReceived().clear();
		admin.chat("/brateria");
		// Mixed case still reaches the command, because the server looks commands up ignoring
		// case.
		bob.chat("/BrateRia");
		assertEquals(17, admin.getReceived().size());
		assertTrue(admin.getReceived().contains("     §3/maintenance <on/off>"));
		// For a player with no nodes, the header and the "For Players:" heading are third- and
		// second-to-last, so exactly one player command line follows.
		assertEquals("§8[§3BrateRia§8] §eCommands", bob.getReceived().get(bob.getReceived().size() - 3));
		assertEquals("     §cFor Players:", bob.getReceived().get(bob.getReceived().size() - 2));
	}

	@Test
	public void reloadReadsTheConfigAndTheMutedPlayersAgain() throws Exception {
		CraftPlayer admin = join("Admin", "BrateRia.*", "BrateRia.Broadcast");
		CraftPlayer bob = join("Bob");
		// Edits the files on disk while the plug-in runs; only the reload command makes the new
		// broadcast format and the mute take effect.
		write("config.yml", read("config.yml").replace("&8[&cBroadcast&8] &f[MSG]", "NEWS: [MSG]"));
		// The UUID-keyed layout that mutedChatReachesNobodyUntilUnmuted finds the plug-in writing.
		write("MutedPlayers.yml", "MutedPlayers:\n  " + bob.getUniqueId() + ":\n    Muted: true\n");
		admin.chat("/brateria reload");
		assertEquals("§aThe configs have been reloaded.", last(admin));
		admin.chat("/br hi");
		// The trailing space is part of the expected text, as in every broadcast, staff and
		// mute-reason line these tests check.
		assertEquals("NEWS: hi ", last(bob));
		bob.chat("hello");
		assertEquals("§cYou are muted.", last(bob));
	}

	@Test
	public void versionArrives25TicksLater() {
		CraftPlayer admin = join("Admin", "BrateRia.*");
		admin.chat("/brateria version");
		// After 24 ticks only the waiting line has arrived, and one more tick delivers the version
		// lines, so the delay is exactly 25 ticks.
		server.tick(24);
		assertEquals("§7§oWait a Moment...", last(admin));
		server.tick(1);
		List<String> received = admin.getReceived();
		assertEquals("§7Plugin Version: §91.0", received.get(received.size() - 4));
		assertEquals("§7Plugin Author: §9[ExampleDev]", received.get(received.size() - 3));
		assertEquals("§7Server Bukkit/Spigot Version: §9" + server.getVersion(), last(admin));
	}

	@Test
	public void refreshRecomputesTheSendersListName() {
		CraftPlayer admin = join("Admin", "BrateRia.*");
		// BrateRia.* is matched only as that literal node, so it grants no group and the default
		// Player prefix applies.
		assertEquals("§7Player §7Admin", admin.getPlayerListName());
		// Granted after the join, so the list name stays stale until refresh recomputes it.
		server.addPermission("Admin", "BrateRia.Group2");
		admin.chat("/brateria refresh");
		assertEquals("§6Group2 §7Admin", admin.getPlayerListName());
	}

	@Test
	public void chatClearClearsSelfWorldOrEveryone() {
		CraftPlayer admin = join("Admin", "BrateRia.ChatClear.Self", "BrateRia.ChatClear.World", "BrateRia.ChatClear.Global");
		CraftPlayer bob = join("Bob");
		// Joins a second world, which the self and world-wide clears must not reach.
		CraftPlayer nether = server.join("Nether", "nether");
		admin.chat("/chatclear");
		// Exactly 150 blank lines, then the notice; a change in the number of blank lines fails
		// here.
		assertEquals(150, Collections.frequency(admin.getReceived(), ""));
		assertEquals("§eYour chat was cleared.", last(admin));
		// A self clear sends nothing to anyone else.
		assertFalse(bob.getReceived().contains(""));
		admin.chat("/cc world");
		assertEquals("§eThe chat of this world was cleared by Admin.", last(bob));
		assertEquals(150, Collections.frequency(bob.getReceived(), ""));
		assertFalse(nether.getReceived().contains(""));
		admin.chat("/cc global");
		assertEquals("§eThe chat was cleared by Admin.", last(nether));
		assertEquals(150, Collections.frequency(nether.getReceived(), ""));
	}

	@Test
	public void staffChatReachesOnlyStaffWhoSeeIt() {
		// Staff.Use lets a player send and Staff.See lets one receive. Staff holds both and sees
		// its own line, Seer only reads, and Bob has neither.
		CraftPlayer staff = join("Staff", "BrateRia.Staff.Use", "BrateRia.Staff.See");
		CraftPlayer seer = join("Seer", "BrateRia.Staff.See");
		CraftPlayer bob = join("Bob");
		staff.chat("/sc hello team");
		assertEquals("§8[§cStaff§8] §7Staff§8: §fhello team ", last(staff));
		assertEquals("§8[§cStaff§8] §7Staff§8: §fhello team ", last(seer));
		// Bob's last line is still an earlier join line, so the staff message never reached him.
		assertFalse(last(bob).contains("hello team"));
	}

	@Test
	public void maintenanceKicksOnlyWhoMayNotEnterAndIsKeptAcrossRestarts() throws Exception {
		server.setWhitelisted("Admin");
		server.setWhitelisted("Friend");
		server.setOp("Op");
		CraftPlayer admin = join("Admin", "BrateRia.Maintenance");
		CraftPlayer friend = join("Friend");
		CraftPlayer op = join("Op");
		CraftPlayer guest = join("Guest");
		admin.chat("/maintenance on");
		assertTrue(admin.getReceived().contains("§cMaintenance is now on."));
		assertEquals("§cThe server is now in maintenance.\n§7Please come back later.", guest.getKickMessage());
		assertNull(admin.getKickMessage());
		assertNull(friend.getKickMessage());
		assertNull(op.getKickMessage());
		// Admin, Friend and Op remain, and Guest was kicked off, leaving three online.
		assertEquals(3, server.getOnlinePlayers().size());
		// The maintenance flag is kept in MutedPlayers.yml, which is what carries it across the
		// restart below.
		assertTrue(read("MutedPlayers.yml").contains("Maintenance: true"));

		restart();
		// A fresh login during maintenance gets the enter message, not the kick-on-switch message.
		assertEquals(ENTER, join("Guest").getKickMessage());
		join("Admin", "BrateRia.Maintenance").chat("/maintenance off");
		assertTrue(read("MutedPlayers.yml").contains("Maintenance: false"));
		// Once "off" is saved, the same guest gets in.
		assertNull(join("Guest").getKickMessage());
	}

	@Test
	public void mutedChatReachesNobodyUntilUnmuted() throws Exception {
		CraftPlayer mod = join("Mod", "BrateRia.Mute", "BrateRia.Unmute");
		CraftPlayer bob = join("Bob");
		mod.chat("/mute Bob spam");
		assertEquals("§aBob was muted. Reason: spam ", last(mod));
		assertEquals("§cYou were muted by Mod. Reason: spam ", last(bob));
		assertTrue(read("MutedPlayers.yml").contains(bob.getUniqueId() + ":\n    Muted: true"));
		bob.chat("hi");
		assertEquals("§cYou are muted.", last(bob));
		// The mod's last line is still the mute confirmation, so the muted line reached nobody.
		assertEquals("§aBob was muted. Reason: spam ", last(mod));
		// The lower-case target name still finds Bob, since player names match ignoring case.
		mod.chat("/unmute bob");
		assertEquals("§aBob was unmuted.", last(mod));
		assertEquals("§aYou were unmuted by Mod.", last(bob));
		bob.chat("hi");
		// Normal chat shows the world tag, the group prefix and the name, with no trailing space.
		assertEquals("§8[world] §7Player §7Bob§8: §fhi", last(mod));
	}

	@Test
	public void broadcastReachesEveryone() {
		CraftPlayer admin = join("Admin", "BrateRia.Broadcast");
		CraftPlayer nether = server.join("Nether", "nether");
		admin.chat("/br hello all");
		assertEquals("§8[§cBroadcast§8] §fhello all ", last(nether));
		assertEquals("§8[§cBroadcast§8] §fhello all ", last(admin));
	}

	@Test
	public void chatUsesTheFirstGroupAndStaysInTheWorldUnlessGlobal() {
		// Group7 is granted before Group3, yet Group3 becomes the prefix, so the choice does not
		// follow the order in which nodes were granted.
		CraftPlayer alice = join("Alice", "BrateRia.Group7", "BrateRia.Group3");
		CraftPlayer bob = join("Bob");
		CraftPlayer nether = server.join("Nether", "nether");
		alice.chat("hi");
		assertEquals("§8[world] §6Group3 §7Alice§8: §fhi", last(bob));
		assertFalse(last(nether).contains("hi"));
		// A leading "!" sends the line to every world and is stripped from the text.
		alice.chat("!to everyone!");
		assertEquals("§8[world] §6Group3 §7Alice§8: §fto everyone!", last(nether));

		// Changed in memory with no reload, so the setting is read as each message arrives. With
		// global chat on, the world tag gives way to an HH:MM:SS time.
		plugin.getConfig().set("Chat.Global Chat.Enabled", true);
		bob.chat("global now");
		assertTrue(last(nether).matches("§8\\[\\d\\d:\\d\\d:\\d\\d\\] §7Player §7Bob§8: §fglobal now"));
	}

	@Test
	public void joinSendsTablistAndPrefixAndReplacesJoinAndQuitMessages() {
		CraftPlayer alice = join("Alice", "BrateRia.Group2");
		PlayerConnection connection = alice.getHandle().playerConnection;
		assertEquals("§eWelcome, Alice!", connection.getHeader());
		// One player online out of the server's 20 slots. Bob's footer below says 2/20, worked out
		// at his own join.
		assertEquals("§7Players online: 1/20", connection.getFooter());
		assertEquals("§6Group2 §7Alice", alice.getPlayerListName());
		CraftPlayer bob = join("Bob");
		assertEquals("§7Players online: 2/20", bob.getHandle().playerConnection.getFooter());
		assertEquals("§7Player §7Bob", bob.getPlayerListName());
		assertEquals("§8[§a+§8] §7Bob", last(alice));
		server.quit(bob);
		assertEquals("§8[§c-§8] §7Bob", last(alice));
		// Quotes, a backslash and [Player] must come through the JSON chat text intact, with
		// [Player] replaced by the joining name.
		plugin.getConfig().set("Tablist.Header/Footer.Header", "Say \"hi\", [Player] \\o/");
		assertEquals("Say \"hi\", Carol \\o/", join("Carol").getHandle().playerConnection.getHeader());
	}

	@Test
	public void pingShowsTheDefaultOrTheMaintenanceMotd() {
		ServerListPingEvent ping = server.ping();
		assertEquals("§eA BrateRia server\n§7Welcome!", ping.getMotd());
		assertEquals(20, ping.getMaxPlayers());
		// An op holds every node, the maintenance one included.
		server.setOp("Admin");
		join("Admin").chat("/maintenance on");
		ping = server.ping();
		assertEquals("§cMaintenance\n§7Please come back later.", ping.getMotd());
		// During maintenance the ping also reports 0 slots.
		assertEquals(0, ping.getMaxPlayers());
	}

	@Test
	public void loginDuringMaintenanceLetsInOnlyWhitelistedPlayersAndOps() {
		server.setOp("Admin");
		join("Admin").chat("/maintenance on");
		server.setWhitelisted("Friend");
		server.setOp("Op");
		assertNull(join("Friend").getKickMessage());
		assertNull(join("Op").getKickMessage());
		CraftPlayer guest = join("Guest");
		assertEquals(ENTER, guest.getKickMessage());
		// A refused login never puts the player online.
		assertFalse(server.getOnlinePlayers().contains(guest));
	}

	@Test
	public void anOlderConfigGetsTheMissingKeysWrittenBack() throws Exception {
		server.stop();
		// Leaves only the broadcast format. On enable every missing key must be written back while
		// the old value is kept.
		write("config.yml", "Chat:\n  Broadcast Format: 'OLD [MSG]'\n");
		start("1.11.2");
		String config = read("config.yml");
		// Read back without the quotes it was written with, in the YAML dumper's style.
		assertTrue(config.contains("Broadcast Format: OLD [MSG]"));
		assertTrue(config.contains("Group30: '&6Group30'"));
		assertTrue(config.contains("Maintenance Enter Message:"));
	}

	@Test
	public void commandsRefuseConsoleUnpermittedMissingArgumentsAndBadTargets() {
		// The console runs each command without a slash, and each one must turn away a sender that
		// is not a player.
		for (String command : new String[] { "brateria", "cc", "sc hi", "maintenance on", "mute Bob", "unmute Bob", "br hi" }) {
			server.dispatchCommand(server.getConsoleSender(), command);
			// The command text serves as the assertion message, so a failure names the command.
			assertEquals(command, "§cOnly players can use this command.", last(server.getConsoleMessages()));
		}
		CraftPlayer nobody = join("Nobody");
		for (String command : new String[] { "brateria reload", "brateria version", "brateria refresh", "cc", "cc world", "cc global", "sc hi", "maintenance on", "mute Bob", "unmute Bob", "br hi" }) {
			nobody.chat("/" + command);
			assertEquals(command, NO_PERMISSIONS, last(nobody));
		}
		CraftPlayer mod = join("Mod", "BrateRia.Staff.Use", "BrateRia.Maintenance", "BrateRia.Mute", "BrateRia.Unmute", "BrateRia.Broadcast");
		// Each bare form lacks its needed argument, and the Syntax Error line must come before any
		// other check.
		for (String command : new String[] { "sc", "maintenance", "mute", "unmute", "br" }) {
			mod.chat("/" + command);
			assertTrue(command, last(mod).startsWith("§cSyntax Error. Not enough arguments."));
		}
		mod.chat("/mute Ghost");
		assertEquals("§cThat player is not online.", last(mod));
		mod.chat("/unmute Ghost");
		assertEquals("§cThat player is not online.", last(mod));
		mod.chat("/mute Mod");
		assertEquals("§cYou cannot mute yourself.", last(mod));
		// The lower-case "mod" is still recognised as the sender, so the self-mute check ignores
		// case.
		mod.chat("/unmute mod");
		assertEquals("§cYou cannot mute yourself.", last(mod));
	}
}
