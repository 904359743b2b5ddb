// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
	private final MenuType<?> menuType;
	private final List<ContainerData> dataSlots = new ArrayList<>();
	public final NonNullList<Slot> slots = NonNullList.create();
	public final int containerId;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		return menuType;
	}

	public abstract ItemStack quickMoveStack(Player player, int index);

	public abstract boolean stillValid(Player player);

	protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
		return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && player.distanceToSqr(pos.getCenter()) <= 64.0, true);
	}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		return slot;
	}

	/**
	 * The 27 slots of the player's main inventory, then the 9 of the hotbar below them.
	 */
	protected void addStandardInventorySlots(Container inventory, int left, int top) {
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++) {
				addSlot(new Slot(inventory, 9 + row * 9 + column, left + column * 18, top + row * 18));
			}
		}
		for (int column = 0; column < 9; column++) {
			addSlot(new Slot(inventory, column, left + column * 18, top + 58));
		}
	}

	public Slot getSlot(int index) {
		return slots.get(index);
	}

	protected void addDataSlots(ContainerData data) {
		dataSlots.add(data);
	}

	/**
	 * Sets a tracked value by its index over all added data, as the server's updates do on the client.
	 */
	public void setData(int id, int value) {
		for (ContainerData data : dataSlots) {
			if (id < data.getCount()) {
				data.set(id, value);
				return;
			}
			id -= data.getCount();
		}
	}

	/**
	 * Moves the stack into slots start to end (exclusive): first onto equal stacks, then into empty
	 * slots, only where the slot accepts it. True when anything moved.
	 */
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		for (int pass = 0; pass < 2; pass++) {
			for (int step = 0; step < end - start && !stack.isEmpty(); step++) {
				Slot slot = slots.get(reverse ? end - 1 - step : start + step);
				ItemStack present = slot.getItem();
				int limit = slot.getMaxStackSize(stack);
				if (!slot.mayPlace(stack)) {
					continue;
				}
				if (pass == 0 && !present.isEmpty() && ItemStack.isSameItem(present, stack) && present.getCount() < limit) {
					int count = Math.min(stack.getCount(), limit - present.getCount());
					present.grow(count);
					stack.shrink(count);
					slot.setChanged();
					moved = true;
				} else if (pass == 1 && present.isEmpty()) {
					slot.set(stack.split(limit));
					moved = true;
				}
			}
		}
		return moved;
	}
}
