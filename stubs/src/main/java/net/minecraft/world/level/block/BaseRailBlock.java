// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class BaseRailBlock extends Block {
	public BaseRailBlock(Properties properties) {
		super(properties);
	}

	public static boolean isRail(BlockState state) {
		return state.getBlock() instanceof BaseRailBlock;
	}
}
