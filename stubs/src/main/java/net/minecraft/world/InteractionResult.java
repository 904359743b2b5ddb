// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS, SUCCESS_SERVER, CONSUME, FAIL, PASS
}
