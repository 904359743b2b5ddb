// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/**
 * A player's 36 slots: the hotbar is 0-8, the selected hotbar slot is the main hand.
 */
public class Inventory extends SimpleContainer {
	public final Player player;
	private int selected;

	public Inventory(Player player) {
		super(36);
		this.player = player;
	}

	public ItemStack getSelectedItem() {
		return getItem(selected);
	}

	public void setSelectedSlot(int selected) {
		this.selected = selected;
	}

	/**
	 * Fills stacks of the same item first, then empty slots; true when the whole stack fitted.
	 */
	public boolean add(ItemStack stack) {
		for (int slot = 0; slot < getContainerSize() && !stack.isEmpty(); slot++) {
			ItemStack present = getItem(slot);
			if (!present.isEmpty() && ItemStack.isSameItem(present, stack)) {
				int moved = Math.min(stack.getCount(), present.getMaxStackSize() - present.getCount());
				present.grow(moved);
				stack.shrink(moved);
			}
		}
		for (int slot = 0; slot < getContainerSize() && !stack.isEmpty(); slot++) {
			if (getItem(slot).isEmpty()) {
				setItem(slot, stack.split(stack.getMaxStackSize()));
			}
		}
		return stack.isEmpty();
	}

	@Override
	public boolean stillValid(Player player) {
		return player == this.player;
	}
}
