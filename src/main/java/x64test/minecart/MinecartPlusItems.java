/*
 * Registers four minecart items under the minecart_plus namespace, each placing its matching
 * speed-cart entity type, and lists them in the tools and utilities creative tab. The items are
 * created when this class first loads, and reading their entity types loads MinecartPlusMinecarts
 * first. initialize only hooks the tab listener.
 */
package x64test.minecart;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.MinecartItem;

public final class MinecartPlusItems {
    /**
     * Key for the vanilla tab, built from the default namespace rather than looked up.
     */
    private static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("tools_and_utilities"));

    public static final Item COPPER_MINECART = registerMinecart(
            "copper_minecart",
            MinecartPlusMinecarts.COPPER_MINECART
    );

    public static final Item GOLD_MINECART = registerMinecart(
            "gold_minecart",
            MinecartPlusMinecarts.GOLD_MINECART
    );

    public static final Item DIAMOND_MINECART = registerMinecart(
            "diamond_minecart",
            MinecartPlusMinecarts.DIAMOND_MINECART
    );

    public static final Item NETHERITE_MINECART = registerMinecart(
            "netherite_minecart",
            MinecartPlusMinecarts.NETHERITE_MINECART
    );

    private MinecartPlusItems() {
    }

    public static void initialize() {
        // The four items are appended to the tab's output in this order.
        CreativeModeTabEvents.modifyOutputEvent(TOOLS_AND_UTILITIES).register(output -> {
            output.accept(COPPER_MINECART);
            output.accept(GOLD_MINECART);
            output.accept(DIAMOND_MINECART);
            output.accept(NETHERITE_MINECART);
        });
    }

    private static Item registerMinecart(String name, EntityType<? extends AbstractMinecart> entityType) {
        Identifier id = Identifier.fromNamespaceAndPath("minecart_plus", name);
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
        // stacksTo(1) keeps each item unstackable. setId gives the properties the same key used
        // for registration below.
        MinecartItem item = new MinecartItem(entityType, new Item.Properties().stacksTo(1).setId(key));
        return Registry.register(BuiltInRegistries.ITEM, id, item);
    }
}
