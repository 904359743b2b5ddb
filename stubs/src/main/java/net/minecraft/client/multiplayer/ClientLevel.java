// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	private final FeatureFlagSet enabledFeatures;

	public ClientLevel(FeatureFlagSet enabledFeatures) {
		super(true);
		this.enabledFeatures = enabledFeatures;
	}

	@Override
	public FeatureFlagSet enabledFeatures() {
		return enabledFeatures;
	}

	public Iterable<Entity> entitiesForRendering() {
		return entities();
	}
}
