// Stand-in for the game: only the members the mod calls, and tick for the start and the tests.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
	public volatile LocalPlayer player;
	public final Gui gui = new Gui();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	/** Hands the task to the client's thread, which runs it on its next tick. */
	public void execute(Runnable task) {
		tasks.add(task);
	}

	/** One client tick, on the calling thread: the tasks handed to execute, then the END_CLIENT_TICK listeners. */
	public void tick() {
		for (Runnable task; (task = tasks.poll()) != null; ) {
			task.run();
		}
		ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(this));
	}
}
