package com.hypixel.bass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.UUID;

import matchmaking.MatchmakingServer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Against the replacement matchmaking server, on the port that bass.server.url names. */
class BassQueueManagerTest {
	/**
	 * Must name a URL with an explicit port, since startServer binds to that port and status
	 * builds its requests from it.
	 */
	private static final String SERVER_URL = System.getProperty("bass.server.url");
	private static HttpServer server;

	@BeforeAll
	static void startServer() throws Exception {
		server = MatchmakingServer.start(URI.create(SERVER_URL).getPort());
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
	}

	@Test
	void twoPlayersWithTheSameWeightAreMatchedAndInviteEachOther() throws Exception {
		Minecraft alice = holdingBass("Alice", "Current weight: 12 lb");
		Minecraft bob = holdingBass("Bob", "Current weight: 12 lb");
		// Separate queue and party managers per player, as two game clients would have.
		new BassQueueManager(new PartyManager()).toggleQueue(alice);
		new BassQueueManager(new PartyManager()).toggleQueue(bob);
		tickUntil(alice, "§eOpponent: Bob (Bass Weight: 12 lb)");
		tickUntil(bob, "§eOpponent: Alice (Bass Weight: 12 lb)");
		assertTrue(alice.gui.getChat().messages.containsAll(List.of("§aJoined queue with bass weight: 12", "§6§lMATCH FOUND!")));
		assertTrue(bob.gui.getChat().messages.containsAll(List.of("§aJoined queue with bass weight: 12", "§6§lMATCH FOUND!")));
		// Neither player was in a party, so each invite is the bare party command.
		assertEquals(List.of("party Bob"), alice.player.connection.commands);
		assertEquals(List.of("party Alice"), bob.player.connection.commands);
	}

	@Test
	void toggleAgainLeavesTheQueue() throws Exception {
		// No other test queues weight 3, so Carl cannot be paired in the server state the tests
		// share.
		Minecraft carl = holdingBass("Carl", "Current weight: 3 lb");
		BassQueueManager queueManager = new BassQueueManager(new PartyManager());
		queueManager.toggleQueue(carl);
		tickUntil(carl, "§aJoined queue with bass weight: 3");
		// The same manager again, so this second toggle must leave rather than rejoin.
		queueManager.toggleQueue(carl);
		tickUntil(carl, "§eLeft the queue");
		assertEquals(404, status(carl));
	}

	@Test
	void aBassWithoutWeightIsNotQueued() throws Exception {
		Minecraft dan = holdingBass("Dan", "Caught by you");
		new BassQueueManager(new PartyManager()).toggleQueue(dan);
		// Checked without ticking: the error is the only chat line and is posted during
		// toggleQueue itself.
		assertEquals(List.of("§cCouldn't detect bass weight!"), dan.gui.getChat().messages);
		assertEquals(404, status(dan));
	}

	private static Minecraft holdingBass(String name, String loreLine) {
		Minecraft client = new Minecraft();
		client.player = new LocalPlayer(name, UUID.randomUUID());
		client.player.mainHand = new ItemStack("Loudmouth Bass", List.of(loreLine));
		return client;
	}

	private static int status(Minecraft client) throws Exception {
		// The UUID goes into the query unencoded; its hex digits and hyphens need no escaping.
		HttpRequest request = HttpRequest.newBuilder(URI.create(SERVER_URL + "/queue/status?player_id=" + client.player.getUUID())).build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
	}

	/** Runs the client's ticks, as the game does, until the chat shows the message or 10 s pass. */
	static void tickUntil(Minecraft client, String message) throws InterruptedException {
		// 200 rounds of 50 ms give the 10 s limit, ending early once the message shows.
		for (int i = 0; i < 200 && !client.gui.getChat().messages.contains(message); i++) {
			client.tick();
			Thread.sleep(50);
		}
		// On failure, prints the whole chat list to show what did arrive.
		assertTrue(client.gui.getChat().messages.contains(message), () -> "chat: " + client.gui.getChat().messages);
	}
}
