/*
 * Checks that a whole-pound weight is read from any lore line, and that null comes back for a
 * decimal weight, missing lore or the empty item.
 */
package com.hypixel.bass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class BassWeightExtractorTest {
	@Test
	void readsOnlyWholePoundsFromTheLore() {
		assertEquals(12, BassWeightExtractor.extractWeight(new ItemStack("Loudmouth Bass", List.of("Caught by you", "Current weight: 12 lb"))));
		// 12.5 lb gives null rather than 12, so a fraction is neither rounded nor cut off.
		assertNull(BassWeightExtractor.extractWeight(new ItemStack("Loudmouth Bass", List.of("Current weight: 12.5 lb"))));
	}

	@Test
	void givesNullWithoutLoreOrItem() {
		assertNull(BassWeightExtractor.extractWeight(new ItemStack("Loudmouth Bass", null)));
		assertNull(BassWeightExtractor.extractWeight(ItemStack.EMPTY));
	}
}
