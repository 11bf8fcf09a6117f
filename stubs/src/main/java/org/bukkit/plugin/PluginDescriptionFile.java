// Stand-in for the Minecraft server (Bukkit API): not the real server. What a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<?, ?> yml;

	public PluginDescriptionFile(InputStream stream) {
		// Unlike Bukkit, no field is checked here, so a missing name, main or version later reads
		// as the text "null" instead of failing with InvalidDescriptionException.
		yml = new Yaml().load(stream);
	}

	public String getName() {
		return String.valueOf(yml.get("name"));
	}

	public String getMain() {
		return String.valueOf(yml.get("main"));
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public List<String> getAuthors() {
		List<String> authors = list(yml.get("author"));
		authors.addAll(list(yml.get("authors")));
		return authors;
	}

	/** Each command with its aliases. */
	public Map<String, List<String>> getCommands() {
		Map<String, List<String>> commands = new LinkedHashMap<>();
		Object section = yml.get("commands");
		if (section instanceof Map) {
			for (Map.Entry<?, ?> command : ((Map<?, ?>) section).entrySet()) {
				Object aliases = command.getValue() instanceof Map ? ((Map<?, ?>) command.getValue()).get("aliases") : null;
				commands.put(String.valueOf(command.getKey()), list(aliases));
			}
		}
		return commands;
	}

	private static List<String> list(Object value) {
		List<String> list = new ArrayList<>();
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		} else if (value != null) {
			list.add(String.valueOf(value));
		}
		return list;
	}
}
