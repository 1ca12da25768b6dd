/*
 * Tracks whether the player is in a party by matching fixed phrases in incoming chat text, and
 * sends party commands when a match is found. onChatMessage sets the inParty flag that
 * sendPartyInvite later reads. If the flag is set, the opponent is invited into the current party;
 * if not, "party <name>" is sent to create one. The fields are plain instance fields with no
 * synchronization.
 */
package com.hypixel.bass;

import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class PartyManager {
	private boolean inParty = false;
	private String partyLeader = null;
	private long lastPartyCommand = 0;
	private static final long PARTY_COMMAND_COOLDOWN = 1000; // 1 second cooldown
	private static final Pattern PLAYER_NAME_PATTERN = Pattern.compile("[A-Za-z0-9_]{1,16}");

	/**
	 * The phrase checks are independent substring tests run in order, so a line that matches both
	 * a join phrase and a leave phrase leaves inParty false.
	 */
	public void onChatMessage(Component message) {
		String text = message.getString();

		// Detect party join
		if (text.contains("You have joined") && text.contains("party")) {
			inParty = true;
			BassModClient.LOGGER.info("Detected: Joined a party");
		}

		// Detect party creation
		if (text.contains("You have created a party")) {
			inParty = true;
			BassModClient.LOGGER.info("Detected: Created a party");
		}

		// Detect party leave/disband
		if (text.contains("You left the party") || text.contains("You have been kicked from the party") ||
		    text.contains("The party was disbanded")) {
			inParty = false;
			partyLeader = null;
			BassModClient.LOGGER.info("Detected: Left party");
		}

		// Detect party transfer or disband by another player
		if (text.contains("The party was transferred") || text.contains("has disbanded the party")) {
			inParty = false;
			partyLeader = null;
			BassModClient.LOGGER.info("Detected: Party disbanded");
		}
	}

	public boolean isInParty() {
		return inParty;
	}

	public void sendPartyInvite(Minecraft client, String playerName) {
		if (client.player == null) {
			return;
		}

		// Only 1 to 16 letters, digits and underscores pass, which keeps the name from adding
		// extra words or arguments to the command text.
		if (playerName == null || !PLAYER_NAME_PATTERN.matcher(playerName).matches()) {
			BassModClient.LOGGER.warn("Invalid player name for party invite: {}", playerName);
			return;
		}

		// Check cooldown
		long currentTime = System.currentTimeMillis();
		// For example, a call 600 ms after the last command returns with only a log line, while a
		// call at 1000 ms or later proceeds; lastPartyCommand is updated only when a command is
		// actually sent.
		if (currentTime - lastPartyCommand < PARTY_COMMAND_COOLDOWN) {
			BassModClient.LOGGER.warn("Party command on cooldown");
			return;
		}

		// Check if already in party
		if (inParty) {
			BassModClient.LOGGER.info("Already in party, inviting {} to existing party", playerName);
			client.gui.getChat().addClientSystemMessage(
				Component.literal("§eYou're already in a party. Inviting opponent to your party...")
			);
			client.player.connection.sendCommand("party invite " + playerName);
		} else {
			// Create party first
			BassModClient.LOGGER.info("Not in party, creating party and inviting {}", playerName);
			client.player.connection.sendCommand("party " + playerName);
		}

		lastPartyCommand = currentTime;
	}

	public void reset() {
		inParty = false;
		partyLeader = null;
	}
}
