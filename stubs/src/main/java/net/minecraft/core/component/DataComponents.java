// Stand-in for the game: only the members the mod calls.
package net.minecraft.core.component;

import net.minecraft.world.item.component.ItemLore;

public final class DataComponents {
	public static final DataComponentType<ItemLore> LORE = new DataComponentType<>();
}
