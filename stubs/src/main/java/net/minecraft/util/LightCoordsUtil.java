// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.util;

/**
 * Packs block light into bits 4-7 and sky light into bits 20-23 of one int.
 */
public final class LightCoordsUtil {
	private LightCoordsUtil() {
	}

	public static int pack(int blockLight, int skyLight) {
		return blockLight << 4 | skyLight << 20;
	}

	public static int block(int packed) {
		return packed >>> 4 & 15;
	}

	public static int sky(int packed) {
		return packed >>> 20 & 15;
	}

	public static int max(int first, int second) {
		return pack(Math.max(block(first), block(second)), Math.max(sky(first), sky(second)));
	}
}
