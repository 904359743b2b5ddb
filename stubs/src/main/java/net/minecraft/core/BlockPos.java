// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.core;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

public record BlockPos(int x, int y, int z) {
	/**
	 * Encodes nothing, unlike Minecraft's codec, which writes the position as one long.
	 */
	public static final StreamCodec<Object, BlockPos> STREAM_CODEC = new StreamCodec<>() {
	};

	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public static BlockPos containing(Vec3 position) {
		return containing(position.x, position.y, position.z);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public BlockPos below() {
		return new BlockPos(x, y - 1, z);
	}

	public Vec3 getCenter() {
		return new Vec3(x + 0.5, y + 0.5, z + 0.5);
	}
}
