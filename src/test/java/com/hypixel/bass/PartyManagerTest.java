package com.hypixel.bass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class PartyManagerTest {
	private final Minecraft client = new Minecraft();
	private final LocalPlayer player = new LocalPlayer("Alice", UUID.randomUUID());
	private final PartyManager partyManager = new PartyManager();

	PartyManagerTest() {
		// Links the player to the client, since the tests pass only the client to sendPartyInvite
		// yet read the player's connection.
		client.player = player;
	}

	@Test
	void followsThePartyFromChat() {
		partyManager.onChatMessage(Component.literal("You have created a party"));
		assertTrue(partyManager.isInParty());
		partyManager.onChatMessage(Component.literal("The party was disbanded"));
		assertFalse(partyManager.isInParty());
	}

	@Test
	void createsAPartyWhenNotInOne() {
		// Not in a party, so the expected command is the bare party command, not party invite.
		partyManager.sendPartyInvite(client, "Bob");
		assertEquals(List.of("party Bob"), player.connection.commands);
	}

	@Test
	void invitesIntoThePartyWhenInOne() {
		partyManager.onChatMessage(Component.literal("You have created a party"));
		partyManager.sendPartyInvite(client, "Bob");
		assertEquals(List.of("party invite Bob"), player.connection.commands);
		assertEquals(List.of("§eYou're already in a party. Inviting opponent to your party..."), client.gui.getChat().messages);
	}

	@Test
	void sendsNothingForABadNameOrWithinTheCooldown() {
		// A rejected name sends nothing and, as the Bob call then shows, starts no cooldown.
		partyManager.sendPartyInvite(client, "bad name!");
		assertEquals(List.of(), player.connection.commands);
		partyManager.sendPartyInvite(client, "Bob");
		// Comes right after Bob's invite, so the cooldown drops it.
		partyManager.sendPartyInvite(client, "Carl");
		assertEquals(List.of("party Bob"), player.connection.commands);
	}
}
