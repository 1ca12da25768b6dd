package com.hypixel.bass;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class BassModClientTest {
	/**
	 * Static and shared by every test, so each test sets the held item itself instead of relying
	 * on state left by another test.
	 */
	private static final Minecraft client = new Minecraft();

	@BeforeAll
	static void initialize() {
		client.player = new LocalPlayer("Alice", UUID.randomUUID());
		// Must run before any test, since the tests fire whatever key mappings and chat listeners
		// sit in the stubs' static lists.
		new BassModClient().onInitializeClient();
	}

	@Test
	void pressWithoutABassAsksForOne() {
		client.player.mainHand = new ItemStack("Cod", null);
		// Only queues a click on mappings bound to the B key code; nothing reacts until the client
		// ticks.
		KeyMappingHelper.MAPPINGS.forEach(mapping -> mapping.press(GLFW.GLFW_KEY_B));
		// One tick runs tasks handed to execute, then every end-tick listener, which can take the
		// queued click.
		client.tick();
		assertTrue(client.gui.getChat().messages.contains("§cYou must be holding a Loudmouth Bass!"));
	}

	@Test
	void pressWithNoServerListeningSaysSo() throws InterruptedException {
		client.player.mainHand = new ItemStack("Loudmouth Bass", List.of("Current weight: 12 lb"));
		KeyMappingHelper.MAPPINGS.forEach(mapping -> mapping.press(GLFW.GLFW_KEY_B));
		// This class starts no matchmaking server, and the error may arrive only after several
		// ticks, so it waits with up to 10 s of ticking.
		BassQueueManagerTest.tickUntil(client, "§cCouldn't connect to matchmaking server!");
	}

	@Test
	void gameChatFollowsTheParty() {
		ClientReceiveMessageEvents.GAME.listeners().forEach(listener -> listener.onReceiveGameMessage(Component.literal("You have created a party"), false));
		assertTrue(BassModClient.getPartyManager().isInParty());
	}
}
