/*
 * Runs the client side of a matchmaking queue over HTTP with Java's HttpClient and Gson. A toggle
 * either joins, by reading the weight from the held item and posting it, or leaves, by deleting
 * the queue entry. A successful join starts a daemon thread that polls the status endpoint. On a
 * match, that thread posts chat lines and asks the PartyManager to invite the opponent. The
 * AtomicBoolean inQueue is the shared switch: a join sets it, and a failed join, leaving, a match,
 * a missing player or cleanup clears it, which ends the poll loop.
 */
package com.hypixel.bass;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class BassQueueManager {
	/**
	 * The bass.server.url system property overrides the base URL, and every endpoint path is
	 * appended to it.
	 */
	private static final String SERVER_URL = System.getProperty("bass.server.url", "http://203.0.113.10:8080");

	private final HttpClient httpClient;
	private final AtomicBoolean inQueue = new AtomicBoolean(false);
	/**
	 * Recorded by each join that passes the item checks, then read by the leave, status, heartbeat
	 * and shutdown requests; volatile because the poller and async callbacks read it from other
	 * threads.
	 */
	private volatile String currentPlayerId;
	private volatile Thread pollingThread;
	private final PartyManager partyManager;

	public BassQueueManager(PartyManager partyManager) {
		this.httpClient = HttpClient.newHttpClient();
		this.partyManager = partyManager;
	}

	public void toggleQueue(Minecraft client) {
		if (client.player == null) {
			return;
		}

		// The flag turns true as soon as the join goes out, so a second press before the reply
		// leaves the queue.
		if (inQueue.get()) {
			leaveQueue(client);
		} else {
			joinQueue(client);
		}
	}

	/**
	 * Returns early with a chat error unless the held item's name contains the bass name and its
	 * lore yields a weight; only then is the player id recorded and the join posted.
	 */
	private void joinQueue(Minecraft client) {
		// Get held item
		ItemStack heldItem = client.player.getMainHandItem();
		String itemName = heldItem.getHoverName().getString();

		// Check if holding bass
		if (!itemName.contains("Loudmouth Bass")) {
			client.gui.getChat().addClientSystemMessage(
				Component.literal("§cYou must be holding a Loudmouth Bass!")
			);
			return;
		}

		// Get bass weight
		Integer bassWeight = BassWeightExtractor.extractWeight(heldItem);
		if (bassWeight == null) {
			client.gui.getChat().addClientSystemMessage(
				Component.literal("§cCouldn't detect bass weight!")
			);
			return;
		}

		currentPlayerId = client.player.getUUID().toString();

		// Send to matchmaking server
		JsonObject payload = new JsonObject();
		payload.addProperty("player_id", currentPlayerId);
		payload.addProperty("player_name", client.player.getName().getString());
		payload.addProperty("bass_weight", bassWeight);

		HttpRequest request = HttpRequest.newBuilder()
			.uri(URI.create(SERVER_URL + "/queue/join"))
			.header("Content-Type", "application/json")
			.POST(HttpRequest.BodyPublishers.ofString(payload.toString()))
			.build();

		// Must be set before polling starts, because the poll loop exits as soon as the flag is
		// false. A failed join clears it again.
		inQueue.set(true);

		// On status 200 the confirmation is queued to the main thread and polling starts from the
		// HTTP callback thread; any other status or a thrown error clears inQueue, so the next
		// press joins again instead of leaving.
		httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenAccept(response -> {
			if (response.statusCode() == 200) {
				client.execute(() -> {
					if (client.player != null) {
						client.gui.getChat().addClientSystemMessage(
							Component.literal("§aJoined queue with bass weight: " + bassWeight)
						);
					}
				});

				// Start polling for match
				startPollingForMatch(client, bassWeight);
			} else {
				inQueue.set(false);
				client.execute(() -> {
					if (client.player != null) {
						client.gui.getChat().addClientSystemMessage(
							Component.literal("§cFailed to join queue!")
						);
					}
				});
			}
		}).exceptionally(e -> {
			inQueue.set(false);
			client.execute(() -> {
				if (client.player != null) {
					client.gui.getChat().addClientSystemMessage(
						Component.literal("§cCouldn't connect to matchmaking server!")
					);
				}
			});
			BassModClient.LOGGER.error("Error joining queue", e);
			return null;
		});
	}

	/**
	 * Without a recorded id there is nothing to remove. The flag is cleared and the poller stopped
	 * before the delete goes out, and the "Left the queue" message is shown for any response
	 * status.
	 */
	private void leaveQueue(Minecraft client) {
		if (currentPlayerId == null) {
			return;
		}

		inQueue.set(false);

		// Interrupt polling thread
		stopPolling();

		HttpRequest request = HttpRequest.newBuilder()
			.uri(URI.create(SERVER_URL + "/queue/leave?player_id=" + currentPlayerId))
			.DELETE()
			.build();

		httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString())
			.thenAccept(response -> {
				client.execute(() -> {
					if (client.player != null) {
						client.gui.getChat().addClientSystemMessage(
							Component.literal("§eLeft the queue")
						);
					}
				});
			});
	}

	/**
	 * Copies the volatile field once so the check and the interrupt act on the same thread; the
	 * interrupt wakes the poller from its sleep or blocking send.
	 */
	private void stopPolling() {
		Thread thread = pollingThread;
		if (thread != null && thread.isAlive()) {
			thread.interrupt();
		}
		pollingThread = null;
	}

	private void startPollingForMatch(Minecraft client, int bassWeight) {
		pollingThread = new Thread(() -> {
			// pollCount counts two-second wakes, so heartbeats go out on polls 2, 4, 6, at about 4
			// s, 8 s and 12 s, while status is requested on every wake.
			int pollCount = 0;
			// A non-200 status or an unmatched reply just waits for the next round; only the
			// cleared flag, an interrupt, a match, a missing player or an exception ends the loop.
			while (inQueue.get() && !Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(2000); // Poll every 2 seconds
					pollCount++;

					// Check if client still exists
					if (client.player == null) {
						inQueue.set(false);
						break;
					}

					// Send heartbeat every 4 seconds (every 2nd poll)
					if (pollCount % 2 == 0) {
						sendHeartbeat();
					}

					HttpRequest request = HttpRequest.newBuilder()
						.uri(URI.create(SERVER_URL + "/queue/status?player_id=" + currentPlayerId))
						.GET()
						.build();

					HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());

					if (response.statusCode() == 200) {
						JsonObject json = JsonParser.parseString(response.body()).getAsJsonObject();

						JsonElement matchedElement = json.get("matched");
						// A missing or non-primitive "matched" field is treated as not matched,
						// and polling continues.
						if (matchedElement == null || !matchedElement.isJsonPrimitive()) {
							continue;
						}

						boolean matched = matchedElement.getAsBoolean();

						if (!matched) {
							continue;
						}

						// Match found!
						JsonElement opponentElement = json.get("opponent_name");
						String opponentName = (opponentElement != null && opponentElement.isJsonPrimitive())
							? opponentElement.getAsString()
							: "Unknown";

						// The invite message is shown even when PartyManager skips the command
						// because of its cooldown or a rejected name.
						client.execute(() -> {
							if (client.player != null) {
								client.gui.getChat().addClientSystemMessage(
									Component.literal("§6§lMATCH FOUND!")
								);
								client.gui.getChat().addClientSystemMessage(
									Component.literal("§eOpponent: " + opponentName + " (Bass Weight: " + bassWeight + " lb)")
								);

								// Send party invite to opponent
								if (partyManager != null) {
									partyManager.sendPartyInvite(client, opponentName);
									client.gui.getChat().addClientSystemMessage(
										Component.literal("§aSending party invite to " + opponentName + "...")
									);
								}
							}
						});

						// Stop polling after match found
						inQueue.set(false);
						break;
					}

				} catch (InterruptedException e) {
					// Thread was interrupted, exit cleanly
					BassModClient.LOGGER.info("Polling interrupted");
					break;
				} catch (IOException e) {
					BassModClient.LOGGER.error("Error polling for match", e);
					// A network failure ends polling but leaves inQueue true, so the next key
					// press sends a leave rather than a new join.
					break;
				}
			}
		});
		pollingThread.setDaemon(true);
		pollingThread.start();
	}

	/**
	 * The request is sent without waiting, and only a non-200 reply is logged; the catch covers
	 * errors raised while building or submitting it.
	 */
	private void sendHeartbeat() {
		if (currentPlayerId == null) {
			return;
		}

		try {
			JsonObject payload = new JsonObject();
			payload.addProperty("player_id", currentPlayerId);

			HttpRequest request = HttpRequest.newBuilder()
				.uri(URI.create(SERVER_URL + "/queue/heartbeat"))
				.header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString(payload.toString()))
				.build();

			httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString())
				.thenAccept(response -> {
					if (response.statusCode() != 200) {
						BassModClient.LOGGER.warn("Heartbeat failed with status: {}", response.statusCode());
					}
				});
		} catch (Exception e) {
			BassModClient.LOGGER.error("Error sending heartbeat", e);
		}
	}

	/**
	 * Sends one leave without waiting for the reply whenever a player id was ever recorded, even
	 * if the player had already left the queue.
	 */
	public void cleanup() {
		inQueue.set(false);
		stopPolling();

		// Try to leave queue on shutdown
		if (currentPlayerId != null) {
			HttpRequest request = HttpRequest.newBuilder()
				.uri(URI.create(SERVER_URL + "/queue/leave?player_id=" + currentPlayerId))
				.DELETE()
				.build();

			httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString());
		}
	}
}
