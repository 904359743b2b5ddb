// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.server.level.ServerLevel;

public abstract class MinecartBehavior {
	protected final AbstractMinecart minecart;

	protected MinecartBehavior(AbstractMinecart minecart) {
		this.minecart = minecart;
	}

	public abstract double getMaxSpeed(ServerLevel level);
}
