// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.level;

public enum LightLayer {
	SKY, BLOCK
}
