/*
 * Wires the mod into Fabric's client events at startup. It builds one PartyManager and hands it to
 * a BassQueueManager, then registers a B-key mapping whose clicks are checked at the end of each
 * client tick to toggle queueing. Incoming game chat lines go to the party tracker, and when the
 * client stops, the queue manager cleans up. The managers live in static fields, so the getters
 * return the same instances the event handlers use; both stay null until onInitializeClient has
 * run.
 */
package com.hypixel.bass;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BassModClient implements ClientModInitializer {
	public static final String MOD_ID = "hypixel-bass-queue";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	// Key bindings
	private static KeyMapping queueKeyBinding;

	// Queue manager
	private static BassQueueManager queueManager;
	private static PartyManager partyManager;

	@Override
	public void onInitializeClient() {
		LOGGER.info("Hypixel Bass Queue Mod Initializing...");

		// Initialize managers
		partyManager = new PartyManager();
		// The queue manager keeps this reference so that a found match can send its invite through
		// the same tracker that reads chat.
		queueManager = new BassQueueManager(partyManager);

		// Register keybinding
		queueKeyBinding = KeyMappingHelper.registerKeyMapping(new KeyMapping(
			"key.hypixel-bass-queue.queue",
			InputConstants.Type.KEYSYM,
			GLFW.GLFW_KEY_B,
			KeyMapping.Category.MISC
		));

		// Register tick event for keybinding
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Checked once per tick on the client thread, so a press reaches toggleQueue there
			// rather than from an input callback.
			if (queueKeyBinding.consumeClick()) {
				queueManager.toggleQueue(client);
			}
		});

		// Register chat message listener for party detection
		ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
			if (partyManager != null) {
				partyManager.onChatMessage(message);
			}
		});

		// Register cleanup when client closes
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
			LOGGER.info("Client stopping, cleaning up queue manager...");
			if (queueManager != null) {
				queueManager.cleanup();
			}
		});

		LOGGER.info("Hypixel Bass Queue Mod Initialized!");
	}

	public static BassQueueManager getQueueManager() {
		return queueManager;
	}

	public static PartyManager getPartyManager() {
		return partyManager;
	}
}
