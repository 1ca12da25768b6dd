/*
 * Reads an integer weight from an item's lore by scanning each line in order for text such as
 * "Current weight: 12 lb" and returning the first number that parses. It returns null for an empty
 * stack, for a stack without lore, or when no line matches, and it logs every line it reads.
 */
package com.hypixel.bass;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

public class BassWeightExtractor {
	private static final Pattern WEIGHT_PATTERN = Pattern.compile("Current weight:\\s*(\\d+)\\s*lb");

	public static Integer extractWeight(ItemStack stack) {
		if (stack.isEmpty()) {
			return null;
		}

		// Get lore component
		ItemLore loreComponent = stack.get(DataComponents.LORE);
		if (loreComponent == null) {
			BassModClient.LOGGER.warn("No lore component found on item");
			return null;
		}

		List<Component> lore = loreComponent.lines();
		BassModClient.LOGGER.info("Item has {} lore lines", lore.size());

		for (Component line : lore) {
			String lineText = line.getString();
			BassModClient.LOGGER.info("Lore line: '{}'", lineText);

			Matcher matcher = WEIGHT_PATTERN.matcher(lineText);
			if (matcher.find()) {
				try {
					// The group holds only digits, so parsing fails only when the number is too
					// large for an int; that line is logged and the scan moves on to the next one.
					int weight = Integer.parseInt(matcher.group(1));
					BassModClient.LOGGER.info("Found weight: {}", weight);
					return weight;
				} catch (NumberFormatException e) {
					BassModClient.LOGGER.error("Failed to parse weight", e);
				}
			}
		}

		BassModClient.LOGGER.warn("No weight found in lore. Pattern: {}", WEIGHT_PATTERN.pattern());
		return null;
	}
}
