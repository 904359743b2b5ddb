// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.level.storage;

import java.util.Map;
import java.util.Optional;

/**
 * Saved data being read back; a missing or mistyped value reads as absent.
 */
public class ValueInput {
	private final Map<String, Object> values;

	private ValueInput(Map<String, Object> values) {
		this.values = values;
	}

	public static ValueInput of(ValueOutput output) {
		return new ValueInput(Map.copyOf(output.values));
	}

	private <T> Optional<T> get(String key, Class<T> type) {
		return Optional.ofNullable(values.get(key)).filter(type::isInstance).map(type::cast);
	}

	public Optional<String> getString(String key) {
		return get(key, String.class);
	}

	public int getIntOr(String key, int defaultValue) {
		return get(key, Integer.class).orElse(defaultValue);
	}

	public double getDoubleOr(String key, double defaultValue) {
		return get(key, Double.class).orElse(defaultValue);
	}

	public Optional<ValueInput> child(String key) {
		return get(key, ValueOutput.class).map(ValueInput::of);
	}
}
