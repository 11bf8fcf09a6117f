// Stand-in for the Minecraft server (Bukkit API): not the real server. A command named in a plug-in's
// plugin.yml; without an executor it answers with its usage, as an unbound command does.
package org.bukkit.command;

public class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void execute(CommandSender sender, String label, String[] args) {
		// Bukkit first checks the command's permission and that its plug-in is enabled. This stub
		// does neither.
		if (executor == null || !executor.onCommand(sender, this, label, args)) {
			sender.sendMessage("/" + getName());
		}
	}
}
