// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * The integrated server of one world: an overworld and a second dimension, sharing the world's rules.
 */
public class MinecraftServer {
	private final FeatureFlagSet worldFeatures;
	private final GameRules gameRules;
	private final List<ServerLevel> levels;

	public MinecraftServer(FeatureFlagSet worldFeatures) {
		this.worldFeatures = worldFeatures;
		this.gameRules = new GameRules(worldFeatures);
		this.levels = List.of(new ServerLevel(this), new ServerLevel(this));
	}

	public FeatureFlagSet getWorldFeatures() {
		return worldFeatures;
	}

	public GameRules getGameRules() {
		return gameRules;
	}

	public ServerLevel overworld() {
		return levels.get(0);
	}

	public List<ServerLevel> getAllLevels() {
		return levels;
	}

	public void tickServer() {
		levels.forEach(ServerLevel::tick);
	}
}
