// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class BlockEntity {
	private final BlockEntityType<?> type;
	protected final BlockPos worldPosition;
	protected Level level;
	private BlockState blockState;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		this.type = type;
		this.worldPosition = pos;
		this.blockState = state;
	}

	public BlockEntityType<?> getType() {
		return type;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public BlockPos getBlockPos() {
		return worldPosition;
	}

	public BlockState getBlockState() {
		return blockState;
	}

	public void setBlockState(BlockState blockState) {
		this.blockState = blockState;
	}

	protected void loadAdditional(ValueInput input) {
	}

	protected void saveAdditional(ValueOutput output) {
	}

	public final void loadWithComponents(ValueInput input) {
		// Only loadAdditional runs; the game also reads the data components here.
		loadAdditional(input);
	}

	public final void saveWithoutMetadata(ValueOutput output) {
		// Only saveAdditional runs; the game also writes the data components.
		saveAdditional(output);
	}

	public void setChanged() {
		if (level != null) {
			setChanged(level, worldPosition, blockState);
		}
	}

	/**
	 * The game marks the chunk for saving here; the stand-in saves only when asked, so nothing is marked.
	 */
	protected static void setChanged(Level level, BlockPos pos, BlockState state) {
	}
}
