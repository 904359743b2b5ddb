// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.flag;

public final class FeatureFlags {
	public static final FeatureFlag VANILLA = new FeatureFlag("vanilla");
	public static final FeatureFlag MINECART_IMPROVEMENTS = new FeatureFlag("minecart_improvements");

	private FeatureFlags() {
	}
}
