// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Saves the non-empty stacks of a container under "Items", one child per slot number.
 */
public final class ContainerHelper {
	private ContainerHelper() {
	}

	public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
		ValueOutput list = output.child("Items");
		for (int slot = 0; slot < items.size(); slot++) {
			ItemStack stack = items.get(slot);
			if (!stack.isEmpty()) {
				// Names each entry by its slot, unlike Minecraft, which stores a list of stacks
				// that each hold a Slot byte.
				ValueOutput entry = list.child(Integer.toString(slot));
				entry.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
				entry.putInt("count", stack.getCount());
			}
		}
	}

	public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
		input.child("Items").ifPresent(list -> {
			for (int slot = 0; slot < items.size(); slot++) {
				int index = slot;
				list.child(Integer.toString(slot)).ifPresent(entry -> items.set(index, new ItemStack(
						BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.getString("id").orElseThrow())),
						entry.getIntOr("count", 1))));
			}
		});
	}
}
