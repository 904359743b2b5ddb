/*
 * Adds the minecart improvements feature flag to a feature set. When the flag is already present,
 * the same set is returned unchanged.
 */
package x64test.minecart;

import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;

public final class MinecartImprovementsFeature {
    private static final FeatureFlagSet MINECART_IMPROVEMENTS = FeatureFlagSet.of(FeatureFlags.MINECART_IMPROVEMENTS);

    private MinecartImprovementsFeature() {
    }

    public static FeatureFlagSet enable(FeatureFlagSet features) {
        if (features.contains(FeatureFlags.MINECART_IMPROVEMENTS)) {
            return features;
        }
        return features.join(MINECART_IMPROVEMENTS);
    }
}
