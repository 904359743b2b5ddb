// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class MinecartFurnace extends AbstractMinecart {
	public MinecartFurnace(EntityType<?> type, Level level) {
		super(type, level);
	}

	/**
	 * A furnace cart keeps its own, lower top speed: 4 blocks per second, 3 in water.
	 */
	@Override
	public double getMaxSpeed(ServerLevel level) {
		return (isInWater() ? 3.0 : 4.0) / 20.0;
	}

	@Override
	protected Item getDropItem() {
		return Items.FURNACE_MINECART;
	}
}
