// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.inventory;

public interface ContainerData {
	int get(int index);

	void set(int index, int value);

	int getCount();
}
