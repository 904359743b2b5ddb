// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.level.material;

public final class MapColor {
	public static final MapColor STONE = new MapColor();

	private MapColor() {
	}
}
