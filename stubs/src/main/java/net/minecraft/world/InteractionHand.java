// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world;

public enum InteractionHand {
	MAIN_HAND, OFF_HAND
}
