// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Minecart extends AbstractMinecart {
	public Minecart(EntityType<?> type, Level level) {
		super(type, level);
	}

	@Override
	protected Item getDropItem() {
		return Items.MINECART;
	}
}
