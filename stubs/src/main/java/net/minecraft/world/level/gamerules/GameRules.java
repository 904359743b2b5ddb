// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;

/**
 * A world's rules; a rule that needs a feature flag exists only in worlds made with that flag.
 */
public class GameRules {
	public static final GameRule<Integer> MAX_MINECART_SPEED = new GameRule<>("max_minecart_speed", 8, FeatureFlagSet.of(FeatureFlags.MINECART_IMPROVEMENTS));
	public static final GameRule<Boolean> ENTITY_DROPS = new GameRule<>("entity_drops", true, FeatureFlagSet.of());
	private static final List<GameRule<?>> RULES = List.of(MAX_MINECART_SPEED, ENTITY_DROPS);

	private final FeatureFlagSet enabledFeatures;
	private final Map<GameRule<?>, Object> values = new HashMap<>();

	public GameRules(FeatureFlagSet enabledFeatures) {
		this.enabledFeatures = enabledFeatures;
	}

	public Stream<GameRule<?>> availableRules() {
		return RULES.stream().filter(rule -> rule.requiredFeatures().isSubsetOf(enabledFeatures));
	}

	@SuppressWarnings("unchecked")
	public <T> T get(GameRule<T> rule) {
		return (T) values.getOrDefault(rule, rule.defaultValue());
	}

	public <T> void set(GameRule<T> rule, T value) {
		values.put(rule, value);
	}
}
