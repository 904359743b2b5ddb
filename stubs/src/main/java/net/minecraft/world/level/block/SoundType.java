// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.level.block;

public final class SoundType {
	public static final SoundType METAL = new SoundType();

	private SoundType() {
	}
}
