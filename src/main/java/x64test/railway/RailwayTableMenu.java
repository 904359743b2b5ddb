package x64test.railway;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu of the railway table: its five slots, then the player's inventory and hotbar, and the
 * table's four progress values.
 */
public class RailwayTableMenu extends AbstractContainerMenu {
    // Indexes into the data, in the order of RailwayTableBlockEntity's dataAccess.
    private static final int DATA_BURN_TIME = 0;
    private static final int DATA_BURN_DURATION = 1;
    private static final int DATA_COOK_TIME = 2;
    private static final int DATA_COOK_DURATION = 3;

    private final Container container;
    private final ContainerData data;
    private final ContainerLevelAccess access;

    /**
     * The client's menu, built from the table position sent when the server opened it.
     */
    public RailwayTableMenu(int containerId, Inventory inventory, BlockPos pos) {
        this(containerId, inventory, new SimpleContainer(RailwayTableBlockEntity.SLOT_COUNT),
                new SimpleContainerData(RailwayTableBlockEntity.DATA_COUNT),
                ContainerLevelAccess.create(inventory.player.level(), pos));
    }

    public RailwayTableMenu(int containerId, Inventory inventory, Container container, ContainerData data, ContainerLevelAccess access) {
        super(RailwayTableContent.RAILWAY_TABLE_MENU, containerId);
        this.container = container;
        this.data = data;
        this.access = access;
        addTableSlot(RailwayTableBlockEntity.SLOT_CART, 38, 17);
        addTableSlot(RailwayTableBlockEntity.SLOT_FUEL, 56, 53);
        addTableSlot(RailwayTableBlockEntity.SLOT_MATERIAL, 56, 17);
        addTableSlot(RailwayTableBlockEntity.SLOT_IRON, 74, 17);
        addTableSlot(RailwayTableBlockEntity.SLOT_RESULT, 116, 35);
        addStandardInventorySlots(inventory, 8, 84);
        addDataSlots(data);
    }

    /**
     * A table slot takes only what the container accepts there, so the result slot takes nothing.
     */
    private void addTableSlot(int slot, int x, int y) {
        addSlot(new Slot(container, slot, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return container.canPlaceItem(getContainerSlot(), stack);
            }
        });
    }

    /**
     * Table slots move into the player's inventory, hotbar first from the end; inventory stacks move
     * into the first table slot that accepts them.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved = index < RailwayTableBlockEntity.SLOT_COUNT
                ? moveItemStackTo(stack, RailwayTableBlockEntity.SLOT_COUNT, slots.size(), true)
                : moveItemStackTo(stack, 0, RailwayTableBlockEntity.SLOT_RESULT, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, RailwayTableContent.RAILWAY_TABLE);
    }

    public boolean isLit() {
        return data.get(DATA_BURN_TIME) > 0;
    }

    /**
     * Share of the current coal still burning, from 1 when lit to 0.
     */
    public float getLitProgress() {
        int duration = data.get(DATA_BURN_DURATION);
        return duration == 0 ? 0.0F : Math.min(1.0F, (float) data.get(DATA_BURN_TIME) / duration);
    }

    /**
     * Share of the current craft done, from 0 to 1.
     */
    public float getCookProgress() {
        int duration = data.get(DATA_COOK_DURATION);
        return duration == 0 ? 0.0F : Math.min(1.0F, (float) data.get(DATA_COOK_TIME) / duration);
    }
}
