/*
 * Defines the railway table's fixed upgrade chain: a minecart with copper becomes a copper
 * minecart, that with gold becomes a gold minecart, and that with diamond becomes a diamond
 * minecart. match picks the recipe from the cart and material stacks, while the is- predicates
 * decide which stacks each table slot accepts. MATERIAL_COUNT and IRON_COUNT set how much material
 * and iron one craft uses.
 */
package x64test.railway;

import java.util.Optional;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import x64test.minecart.MinecartPlusItems;

public record RailwayTableRecipe(Item cartInput, Item material, Item result) {
    /**
     * Amounts taken per craft; the cart input is always one.
     */
    public static final int MATERIAL_COUNT = 6;
    public static final int IRON_COUNT = 6;

    /**
     * Compares item types only, not counts, so a single copper ingot beside a minecart already
     * yields the copper recipe. Empty stacks match nothing and give an empty result.
     */
    public static Optional<RailwayTableRecipe> match(ItemStack cartStack, ItemStack materialStack) {
        if (matches(cartStack, Items.MINECART) && matches(materialStack, Items.COPPER_INGOT)) {
            return Optional.of(new RailwayTableRecipe(Items.MINECART, Items.COPPER_INGOT, MinecartPlusItems.COPPER_MINECART));
        }
        if (matches(cartStack, MinecartPlusItems.COPPER_MINECART) && matches(materialStack, Items.GOLD_INGOT)) {
            return Optional.of(new RailwayTableRecipe(MinecartPlusItems.COPPER_MINECART, Items.GOLD_INGOT, MinecartPlusItems.GOLD_MINECART));
        }
        if (matches(cartStack, MinecartPlusItems.GOLD_MINECART) && matches(materialStack, Items.DIAMOND)) {
            return Optional.of(new RailwayTableRecipe(MinecartPlusItems.GOLD_MINECART, Items.DIAMOND, MinecartPlusItems.DIAMOND_MINECART));
        }
        return Optional.empty();
    }

    /**
     * The diamond minecart is not accepted, since no recipe takes it as input.
     */
    public static boolean isCartInput(ItemStack stack) {
        return matches(stack, Items.MINECART)
                || matches(stack, MinecartPlusItems.COPPER_MINECART)
                || matches(stack, MinecartPlusItems.GOLD_MINECART);
    }

    public static boolean isMaterial(ItemStack stack) {
        return matches(stack, Items.COPPER_INGOT)
                || matches(stack, Items.GOLD_INGOT)
                || matches(stack, Items.DIAMOND);
    }

    public static boolean isIron(ItemStack stack) {
        return matches(stack, Items.IRON_INGOT);
    }

    public static boolean isFuel(ItemStack stack) {
        return matches(stack, Items.COAL);
    }

    /**
     * Rejects empty stacks first, so an empty slot never counts as a given item.
     */
    private static boolean matches(ItemStack stack, Item item) {
        return !stack.isEmpty() && stack.getItem() == item;
    }
}
