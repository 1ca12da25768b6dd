// Stand-in for the Fabric API: only the members the mod calls, and the registered mappings for the start and the tests.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
	public static final List<KeyMapping> MAPPINGS = new CopyOnWriteArrayList<>();

	public static KeyMapping registerKeyMapping(KeyMapping mapping) {
		MAPPINGS.add(mapping);
		return mapping;
	}
}
