// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class PoweredRailBlock extends BaseRailBlock {
	public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

	public PoweredRailBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// Only powered is declared here; the game's block also has shape and waterlogged
		// properties.
		builder.add(POWERED);
	}
}
