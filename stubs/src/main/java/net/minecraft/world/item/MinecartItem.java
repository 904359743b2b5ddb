// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;

public class MinecartItem extends Item {
	private final EntityType<? extends AbstractMinecart> type;

	public MinecartItem(EntityType<? extends AbstractMinecart> type, Properties properties) {
		super(properties);
		this.type = type;
	}

	public EntityType<? extends AbstractMinecart> getType() {
		return type;
	}
}
