// Stand-in for the game: only the members the mod calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
	public enum Type {
		KEYSYM
	}
}
