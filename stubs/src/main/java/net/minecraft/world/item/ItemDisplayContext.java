// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.item;

public enum ItemDisplayContext {
	FIRST_PERSON_RIGHT_HAND, THIRD_PERSON_RIGHT_HAND
}
