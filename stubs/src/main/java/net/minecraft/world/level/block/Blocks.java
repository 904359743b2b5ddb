// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
	/**
	 * Air and water are plain blocks here, not the game's AirBlock and LiquidBlock types.
	 */
	public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().noCollision()));
	public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of()));
	public static final Block WATER = register("water", new Block(BlockBehaviour.Properties.of().noCollision()));
	public static final Block RAIL = register("rail", new BaseRailBlock(BlockBehaviour.Properties.of().noCollision()));
	public static final Block POWERED_RAIL = register("powered_rail", new PoweredRailBlock(BlockBehaviour.Properties.of().noCollision()));

	private Blocks() {
	}

	private static Block register(String name, Block block) {
		return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
	}
}
