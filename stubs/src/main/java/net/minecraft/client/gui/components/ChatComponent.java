// Stand-in for the game: only the members the mod calls. Each message is kept and printed as the game logs it.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;

public class ChatComponent {
	public final List<String> messages = new CopyOnWriteArrayList<>();

	public void addClientSystemMessage(Component message) {
		messages.add(message.getString());
		System.out.println("[CHAT] " + message.getString());
	}
}
