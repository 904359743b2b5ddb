/*
 * Runs a five-slot, furnace-style block entity that upgrades a cart using coal, a tier material
 * and iron ingots. Each server tick, serverTick burns fuel and advances cookTime only while the
 * cart and material slots match a recipe and canCraft passes; when cookTime reaches cookDuration,
 * craft consumes the inputs and fills the result slot. The four timer fields are shared with the
 * menu through dataAccess. Automated access is split by face: the top reaches the cart slot, the
 * sides reach fuel, material and iron, and only the bottom can extract, and only from the result
 * slot.
 */
package x64test.railway;

import java.util.Optional;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class RailwayTableBlockEntity extends BaseContainerBlockEntity implements ExtendedMenuProvider<BlockPos>, WorldlyContainer {
    /**
     * Slot indices into items; the face arrays and canPlaceItem use the same numbering.
     */
    public static final int SLOT_CART = 0;
    public static final int SLOT_FUEL = 1;
    public static final int SLOT_MATERIAL = 2;
    public static final int SLOT_IRON = 3;
    public static final int SLOT_RESULT = 4;
    public static final int SLOT_COUNT = 5;
    public static final int DATA_COUNT = 4;

    /**
     * Indices into dataAccess; a menu reading the timers must use this same order.
     */
    private static final int DATA_BURN_TIME = 0;
    private static final int DATA_BURN_DURATION = 1;
    private static final int DATA_COOK_TIME = 2;
    private static final int DATA_COOK_DURATION = 3;
    /**
     * Ticks per coal and per craft. With both at 200, one coal lasts exactly one craft: lit on
     * tick 1 with burnTime 200, cookTime reaches 200 on tick 200 while burnTime is 1.
     */
    private static final int DEFAULT_BURN_DURATION = 200;
    private static final int DEFAULT_COOK_DURATION = 200;
    private static final int[] SLOTS_FOR_UP = new int[] {SLOT_CART};
    private static final int[] SLOTS_FOR_DOWN = new int[] {SLOT_RESULT};
    private static final int[] SLOTS_FOR_SIDES = new int[] {SLOT_FUEL, SLOT_MATERIAL, SLOT_IRON};

    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    private int burnTime;
    private int burnDuration = DEFAULT_BURN_DURATION;
    private int cookTime;
    private int cookDuration = DEFAULT_COOK_DURATION;
    /**
     * get returns 0 for unknown indices and set ignores them, so only indices 0 to 3 carry state.
     */
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case DATA_BURN_TIME -> burnTime;
                case DATA_BURN_DURATION -> burnDuration;
                case DATA_COOK_TIME -> cookTime;
                case DATA_COOK_DURATION -> cookDuration;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case DATA_BURN_TIME -> burnTime = value;
                case DATA_BURN_DURATION -> burnDuration = value;
                case DATA_COOK_TIME -> cookTime = value;
                case DATA_COOK_DURATION -> cookDuration = value;
                default -> {
                }
            }
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    };

    public RailwayTableBlockEntity(BlockPos pos, BlockState state) {
        super(RailwayTableContent.RAILWAY_TABLE_BLOCK_ENTITY, pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, RailwayTableBlockEntity blockEntity) {
        boolean changed = false;
        boolean wasLit = blockEntity.isLit();

        // Decrementing before the fuel check lets a burn that ends this tick be relit in the same
        // tick, with no gap in cooking.
        if (blockEntity.burnTime > 0) {
            blockEntity.burnTime--;
        }

        Optional<RailwayTableRecipe> recipe = blockEntity.currentRecipe();
        if (recipe.isPresent() && blockEntity.canCraft(recipe.get())) {
            // Coal is taken only when the previous burn has run out and a craft is possible, so
            // fuel is never consumed while idle.
            if (blockEntity.burnTime == 0 && RailwayTableRecipe.isFuel(blockEntity.items.get(SLOT_FUEL))) {
                blockEntity.items.get(SLOT_FUEL).shrink(1);
                blockEntity.burnDuration = DEFAULT_BURN_DURATION;
                blockEntity.burnTime = blockEntity.burnDuration;
                changed = true;
            }

            if (blockEntity.burnTime > 0) {
                blockEntity.cookTime++;
                // Uses >= so progress still completes if cookDuration was lowered below cookTime
                // by a load or a set.
                if (blockEntity.cookTime >= blockEntity.cookDuration) {
                    blockEntity.cookTime = 0;
                    blockEntity.craft(recipe.get());
                    changed = true;
                }
            } else if (blockEntity.cookTime != 0) {
                blockEntity.cookTime = 0;
                changed = true;
            }
        } else if (blockEntity.cookTime != 0) {
            blockEntity.cookTime = 0;
            changed = true;
        }

        boolean isLit = blockEntity.isLit();
        // The block state is written only on a lit/unlit transition. UPDATE_ALL updates neighbours
        // and sends the change to clients.
        if (wasLit != isLit) {
            level.setBlock(pos, state.setValue(RailwayTableBlock.LIT, isLit), Block.UPDATE_ALL);
            changed = true;
        }

        if (changed) {
            // Marks the block entity dirty so the changed slots and timers are saved.
            setChanged(level, pos, state);
        }
    }

    public boolean isLit() {
        return burnTime > 0;
    }

    /**
     * Package-private so other classes in this package can hand the live timer data to a menu.
     */
    ContainerData dataAccessForMenu() {
        return dataAccess;
    }

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.minecart_plus.railway_table");
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        // The menu gets this container and the live dataAccess, so it reads and writes this block
        // entity's slots and timers directly.
        return new RailwayTableMenu(containerId, inventory, this, dataAccess, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public BlockPos getScreenOpeningData(ServerPlayer player) {
        // Sent to the client when the menu opens; it is decoded by the BlockPos stream codec given
        // to the menu type in RailwayTableContent.
        return worldPosition;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Starts from a fresh empty list so slots absent from the saved data end up empty instead
        // of keeping earlier stacks.
        items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        // Missing keys fall back to an unlit, idle table with the default durations.
        burnTime = input.getIntOr("BurnTime", 0);
        burnDuration = input.getIntOr("BurnDuration", DEFAULT_BURN_DURATION);
        cookTime = input.getIntOr("CookTime", 0);
        cookDuration = input.getIntOr("CookDuration", DEFAULT_COOK_DURATION);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("BurnTime", burnTime);
        output.putInt("BurnDuration", burnDuration);
        output.putInt("CookTime", cookTime);
        output.putInt("CookDuration", cookDuration);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return switch (slot) {
            case SLOT_CART -> RailwayTableRecipe.isCartInput(stack);
            // Accepts coal with a direct item check, matching the fuel test serverTick uses.
            case SLOT_FUEL -> stack.getItem() == Items.COAL;
            case SLOT_MATERIAL -> RailwayTableRecipe.isMaterial(stack);
            case SLOT_IRON -> RailwayTableRecipe.isIron(stack);
            // Nothing may be inserted into the result slot; hopper insertion also passes through
            // here via canPlaceItemThroughFace.
            case SLOT_RESULT -> false;
            default -> false;
        };
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        return slotsForFace(side);
    }

    /**
     * Returns the shared static arrays, so callers must not modify them.
     */
    static int[] slotsForFace(Direction side) {
        if (side == Direction.DOWN) {
            return SLOTS_FOR_DOWN;
        }
        if (side == Direction.UP) {
            return SLOTS_FOR_UP;
        }
        return SLOTS_FOR_SIDES;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
        // The side is not checked here; which slots a face can reach is decided by
        // getSlotsForFace.
        return canPlaceItem(slot, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        return canTakeSlotThroughFace(slot, side);
    }

    static boolean canTakeSlotThroughFace(int slot, Direction side) {
        return side == Direction.DOWN && slot == SLOT_RESULT;
    }

    /**
     * Only the cart and material pick the recipe; counts and iron are checked separately in
     * canCraft.
     */
    private Optional<RailwayTableRecipe> currentRecipe() {
        return RailwayTableRecipe.match(items.get(SLOT_CART), items.get(SLOT_MATERIAL));
    }

    private boolean canCraft(RailwayTableRecipe recipe) {
        ItemStack cart = items.get(SLOT_CART);
        ItemStack material = items.get(SLOT_MATERIAL);
        ItemStack iron = items.get(SLOT_IRON);
        ItemStack result = items.get(SLOT_RESULT);

        // The result slot must be empty, so each craft leaves exactly one item there before the
        // next one can start.
        return cart.getItem() == recipe.cartInput()
                && material.getItem() == recipe.material()
                && material.getCount() >= RailwayTableRecipe.MATERIAL_COUNT
                && iron.getItem() == Items.IRON_INGOT
                && iron.getCount() >= RailwayTableRecipe.IRON_COUNT
                && result.isEmpty();
    }

    private void craft(RailwayTableRecipe recipe) {
        // Removes 1 cart, 6 material and 6 iron, then writes a new result stack of count 1 into
        // the empty result slot.
        items.get(SLOT_CART).shrink(1);
        items.get(SLOT_MATERIAL).shrink(RailwayTableRecipe.MATERIAL_COUNT);
        items.get(SLOT_IRON).shrink(RailwayTableRecipe.IRON_COUNT);
        items.set(SLOT_RESULT, new ItemStack(recipe.result()));
    }
}
