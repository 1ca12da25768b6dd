// Stand-in for the game: only the members the mod calls, and a name with lore lines for the start and the tests.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.ItemLore;

public class ItemStack {
	public static final ItemStack EMPTY = new ItemStack("Air", null);

	private final String name;
	private final ItemLore lore;

	/** An item without lore when loreLines is null. */
	public ItemStack(String name, List<String> loreLines) {
		this.name = name;
		this.lore = loreLines == null ? null : new ItemLore(loreLines.stream().map(Component::literal).toList());
	}

	public Component getHoverName() {
		return Component.literal(name);
	}

	public boolean isEmpty() {
		return this == EMPTY;
	}

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<T> type) {
		return type == DataComponents.LORE ? (T) lore : null;
	}
}
