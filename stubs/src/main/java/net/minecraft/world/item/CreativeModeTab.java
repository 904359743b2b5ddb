// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.item;

import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.minecraft.resources.ResourceKey;

/**
 * A creative tab; building its contents lets the listeners of its key add their items.
 */
public class CreativeModeTab {
	private final ResourceKey<CreativeModeTab> key;
	private List<ItemStack> displayItems = List.of();

	public CreativeModeTab(ResourceKey<CreativeModeTab> key) {
		this.key = key;
	}

	public void buildContents() {
		FabricCreativeModeTabOutput output = new FabricCreativeModeTabOutput();
		CreativeModeTabEvents.modifyOutputEvent(key).invoker().modifyOutput(output);
		displayItems = List.copyOf(output.getDisplayStacks());
	}

	public List<ItemStack> getDisplayItems() {
		return displayItems;
	}
}
