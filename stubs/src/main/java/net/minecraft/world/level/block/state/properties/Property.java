// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
	private final String name;

	protected Property(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The values a state may hold; the first is the value of a block's first state.
	 */
	public abstract List<T> getPossibleValues();

	@Override
	public String toString() {
		return name;
	}
}
