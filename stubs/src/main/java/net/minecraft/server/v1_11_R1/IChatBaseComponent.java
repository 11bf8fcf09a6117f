// Stand-in for the Minecraft server internals: not the real server. A chat component read from its
// JSON text form.
package net.minecraft.server.v1_11_R1;

import com.google.gson.JsonParser;

public interface IChatBaseComponent {

	String getText();

	class ChatSerializer {

		/** Parses the JSON form; bad JSON throws as the parser does. */
		public static IChatBaseComponent a(String json) {
			String text = JsonParser.parseString(json).getAsJsonObject().get("text").getAsString();
			return () -> text;
		}
	}
}
