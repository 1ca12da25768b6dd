// Stand-in for the game: only the members the mod calls. Each command is kept and printed instead of reaching a server.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientPacketListener {
	public final List<String> commands = new CopyOnWriteArrayList<>();

	public void sendCommand(String command) {
		commands.add(command);
		System.out.println("[COMMAND] /" + command);
	}
}
