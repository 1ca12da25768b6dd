// Stand-in for the mod's matchmaking server: a small working replacement, written from the mod's requests.
package matchmaking;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Queues players by bass weight and pairs two of the same weight, the one waiting longest first. A player
 * whose last join or heartbeat is more than 10 s old is dropped. Requests are handled one at a time.
 */
public class MatchmakingServer {
	private static final long TIMEOUT = 10_000;

	private static final class Player {
		final String name;
		final int weight;
		long lastSeen = System.currentTimeMillis();
		String opponent;

		Player(String name, int weight) {
			this.name = name;
			this.weight = weight;
		}
	}

	/** Player ids in joining order. */
	private final Map<String, Player> queue = new LinkedHashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port);
		System.err.println("Matchmaking server listening on 127.0.0.1:" + port);
	}

	public static HttpServer start(int port) throws IOException {
		MatchmakingServer matchmaking = new MatchmakingServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/queue/", matchmaking::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		long now = System.currentTimeMillis();
		queue.values().removeIf(player -> now - player.lastSeen > TIMEOUT);

		String query = exchange.getRequestURI().getQuery();
		String id = query != null && query.startsWith("player_id=") ? query.substring("player_id=".length()) : null;
		JsonObject reply = new JsonObject();
		int status = 200;
		try {
			switch (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()) {
				case "POST /queue/join" -> {
					JsonObject json = JsonParser.parseString(body(exchange)).getAsJsonObject();
					Player player = new Player(json.get("player_name").getAsString(), json.get("bass_weight").getAsInt());
					String playerId = json.get("player_id").getAsString();
					queue.remove(playerId);
					for (Player other : queue.values()) {
						if (other.opponent == null && other.weight == player.weight) {
							other.opponent = player.name;
							player.opponent = other.name;
							break;
						}
					}
					queue.put(playerId, player);
				}
				case "GET /queue/status" -> {
					Player player = queue.get(id);
					if (player == null) {
						status = 404;
					} else {
						reply.addProperty("matched", player.opponent != null);
						if (player.opponent != null) {
							reply.addProperty("opponent_name", player.opponent);
						}
					}
				}
				case "POST /queue/heartbeat" -> {
					Player player = queue.get(JsonParser.parseString(body(exchange)).getAsJsonObject().get("player_id").getAsString());
					if (player == null) {
						status = 404;
					} else {
						player.lastSeen = now;
					}
				}
				case "DELETE /queue/leave" -> queue.remove(id);
				default -> status = 404;
			}
		} catch (RuntimeException e) {
			// Bad JSON, or a missing or mistyped field.
			status = exchange.getRequestURI().getPath().equals("/queue/join") ? 400 : 404;
		}

		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}
}
