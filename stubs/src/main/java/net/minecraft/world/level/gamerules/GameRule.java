// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.level.gamerules;

import net.minecraft.world.flag.FeatureFlagSet;

public record GameRule<T>(String id, T defaultValue, FeatureFlagSet requiredFeatures) {
}
