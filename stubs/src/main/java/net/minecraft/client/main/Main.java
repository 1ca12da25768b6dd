// Stand-in for the game client and its mod loader: loads the mods named in fabric.mod.json, runs the
// client's ticks and takes typed commands in place of the player's hands, keys and the server's chat.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class Main {
	public static void main(String[] args) throws Exception {
		int at = Arrays.asList(args).indexOf("--username");
		String name = at >= 0 && at + 1 < args.length ? args[at + 1] : "Player";
		Minecraft client = new Minecraft();
		// An offline game derives the player's UUID from the name.
		client.player = new LocalPlayer(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));

		try (Reader metadata = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			for (JsonElement entrypoint : JsonParser.parseReader(metadata).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
				((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
			}
		}

		BlockingQueue<String> typed = new LinkedBlockingQueue<>();
		Thread input = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null; ) {
					typed.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			typed.add("quit");
		});
		input.setDaemon(true);
		input.start();

		// This thread is the client's: 20 ticks a second, each after at most one typed line, until quit or
		// the end of input.
		for (String line; !"quit".equals(line = typed.poll()); ) {
			if (line != null) {
				run(client, line);
			}
			client.tick();
			Thread.sleep(50);
		}
		ClientLifecycleEvents.CLIENT_STOPPING.listeners().forEach(listener -> listener.onClientStopping(client));
	}

	private static void run(Minecraft client, String line) {
		if (line.equals("hold")) {
			client.player.mainHand = ItemStack.EMPTY;
		} else if (line.startsWith("hold ")) {
			String[] parts = line.substring("hold ".length()).split("\\|");
			client.player.mainHand = new ItemStack(parts[0], Arrays.asList(parts).subList(1, parts.length));
		} else if (line.matches("press [A-Za-z0-9]")) {
			// A letter's or a digit's key code is its upper-case character.
			KeyMappingHelper.MAPPINGS.forEach(mapping -> mapping.press(Character.toUpperCase(line.charAt(6))));
		} else if (line.startsWith("chat ")) {
			ClientReceiveMessageEvents.GAME.listeners().forEach(listener -> listener.onReceiveGameMessage(Component.literal(line.substring("chat ".length())), false));
		} else {
			System.err.println("Unknown command: " + line);
		}
	}
}
