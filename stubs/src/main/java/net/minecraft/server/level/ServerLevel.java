// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.server.level;

import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

public class ServerLevel extends Level {
	private final MinecraftServer server;

	public ServerLevel(MinecraftServer server) {
		super(false);
		this.server = server;
	}

	@Override
	public FeatureFlagSet enabledFeatures() {
		return server.getWorldFeatures();
	}

	public GameRules getGameRules() {
		return server.getGameRules();
	}

	public Iterable<Entity> getAllEntities() {
		return entities();
	}

	public Entity getEntityInAnyDimension(UUID uuid) {
		for (ServerLevel level : server.getAllLevels()) {
			Entity entity = level.getEntity(uuid);
			if (entity != null) {
				return entity;
			}
		}
		return null;
	}

	public Player getPlayerInAnyDimension(UUID uuid) {
		return getEntityInAnyDimension(uuid) instanceof Player player ? player : null;
	}

	/**
	 * One game tick: entities, then block entities, then the end-of-tick listeners.
	 */
	public void tick() {
		// Ticks each entity that is not removed, riders too, unlike Minecraft, which ticks riders
		// through their vehicle.
		for (Entity entity : entities()) {
			if (!entity.isRemoved()) {
				entity.tick();
			}
		}
		tickBlockEntities();
		ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(this);
	}
}
