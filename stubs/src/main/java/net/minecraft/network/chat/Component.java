// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.network.chat;

/**
 * Text shown to a player; a translatable one reads as its key, since no language is loaded.
 */
public final class Component {
	private final String text;

	private Component(String text) {
		this.text = text;
	}

	public static Component literal(String text) {
		return new Component(text);
	}

	public static Component translatable(String key) {
		return new Component(key);
	}

	public String getString() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
