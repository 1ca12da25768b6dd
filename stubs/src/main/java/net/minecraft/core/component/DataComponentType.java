// Stand-in for the game: the type of DataComponents.LORE.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
