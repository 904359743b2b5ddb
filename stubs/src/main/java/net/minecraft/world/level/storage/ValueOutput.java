// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Saved data being written: named values and named children.
 */
public class ValueOutput {
	final Map<String, Object> values = new LinkedHashMap<>();

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public void putInt(String key, int value) {
		values.put(key, value);
	}

	public void putDouble(String key, double value) {
		values.put(key, value);
	}

	public ValueOutput child(String key) {
		return (ValueOutput) values.computeIfAbsent(key, k -> new ValueOutput());
	}
}
