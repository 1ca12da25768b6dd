// Stand-in for the game: only the members the mod calls, and the held item for the start and the tests.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer {
	public final ClientPacketListener connection = new ClientPacketListener();
	public volatile ItemStack mainHand = ItemStack.EMPTY;
	private final String name;
	private final UUID uuid;

	public LocalPlayer(String name, UUID uuid) {
		this.name = name;
		this.uuid = uuid;
	}

	public ItemStack getMainHandItem() {
		return mainHand;
	}

	public UUID getUUID() {
		return uuid;
	}

	public Component getName() {
		return Component.literal(name);
	}
}
