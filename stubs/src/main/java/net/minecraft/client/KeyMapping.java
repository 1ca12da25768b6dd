// Stand-in for the game: only the members the mod calls, and press for the start and the tests.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
	private final int key;
	private int clicks;

	public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
		this.key = key;
	}

	/** Queues one press when this mapping is bound to the key. */
	public synchronized void press(int key) {
		if (this.key == key) {
			clicks++;
		}
	}

	/** Takes one queued press per call. */
	public synchronized boolean consumeClick() {
		if (clicks == 0) {
			return false;
		}
		clicks--;
		return true;
	}

	public enum Category {
		MISC
	}
}
