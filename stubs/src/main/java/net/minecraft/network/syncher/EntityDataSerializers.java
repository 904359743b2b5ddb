// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
	public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {
	};

	private EntityDataSerializers() {
	}
}
