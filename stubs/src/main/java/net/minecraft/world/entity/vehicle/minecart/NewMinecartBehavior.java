// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.gamerules.GameRules;

public class NewMinecartBehavior extends MinecartBehavior {
	public NewMinecartBehavior(AbstractMinecart minecart) {
		super(minecart);
	}

	/**
	 * The world's minecart speed rule in blocks per second, halved in water, per tick.
	 */
	@Override
	public double getMaxSpeed(ServerLevel level) {
		return level.getGameRules().get(GameRules.MAX_MINECART_SPEED) * (minecart.isInWater() ? 0.5 : 1.0) / 20.0;
	}
}
