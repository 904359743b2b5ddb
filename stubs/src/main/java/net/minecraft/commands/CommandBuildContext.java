// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.commands;

import net.minecraft.world.flag.FeatureFlagSet;

public interface CommandBuildContext {
	FeatureFlagSet enabledFeatures();

	static CommandBuildContext simple(FeatureFlagSet enabledFeatures) {
		return new CommandBuildContext() {
			@Override
			public FeatureFlagSet enabledFeatures() {
				return enabledFeatures;
			}
		};
	}
}
