// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.server.level.ServerLevel;

public class OldMinecartBehavior extends MinecartBehavior {
	public OldMinecartBehavior(AbstractMinecart minecart) {
		super(minecart);
	}

	@Override
	public double getMaxSpeed(ServerLevel level) {
		return (minecart.isInWater() ? 4.0 : 8.0) / 20.0;
	}
}
