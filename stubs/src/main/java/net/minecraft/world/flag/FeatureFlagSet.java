// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.flag;

import java.util.HashSet;
import java.util.Set;

public final class FeatureFlagSet {
	private final Set<FeatureFlag> flags;

	private FeatureFlagSet(Set<FeatureFlag> flags) {
		this.flags = Set.copyOf(flags);
	}

	public static FeatureFlagSet of(FeatureFlag... flags) {
		return new FeatureFlagSet(Set.of(flags));
	}

	public boolean contains(FeatureFlag flag) {
		return flags.contains(flag);
	}

	public boolean isSubsetOf(FeatureFlagSet other) {
		return other.flags.containsAll(flags);
	}

	/**
	 * The game throws when the two sets come from different flag universes; this joins any two.
	 */
	public FeatureFlagSet join(FeatureFlagSet other) {
		Set<FeatureFlag> joined = new HashSet<>(flags);
		joined.addAll(other.flags);
		return new FeatureFlagSet(joined);
	}
}
