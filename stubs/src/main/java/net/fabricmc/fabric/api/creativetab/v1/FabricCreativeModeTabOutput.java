// Stand-in for the host (Fabric API): holds only what the mod uses.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FabricCreativeModeTabOutput {
	private final List<ItemStack> displayStacks = new ArrayList<>();

	public void accept(Item item) {
		displayStacks.add(new ItemStack(item));
	}

	public List<ItemStack> getDisplayStacks() {
		return displayStacks;
	}
}
