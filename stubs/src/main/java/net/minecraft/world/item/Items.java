// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.item;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public final class Items {
	public static final Item AIR = register("air", Item::new, new Item.Properties());
	public static final Item MINECART = register("minecart", properties -> new MinecartItem(EntityType.MINECART, properties), new Item.Properties().stacksTo(1));
	public static final Item FURNACE_MINECART = register("furnace_minecart", properties -> new MinecartItem(EntityType.FURNACE_MINECART, properties), new Item.Properties().stacksTo(1));
	public static final Item IRON_CHAIN = register("iron_chain", Item::new, new Item.Properties());
	public static final Item COAL = register("coal", Item::new, new Item.Properties());
	public static final Item COPPER_INGOT = register("copper_ingot", Item::new, new Item.Properties());
	public static final Item GOLD_INGOT = register("gold_ingot", Item::new, new Item.Properties());
	public static final Item IRON_INGOT = register("iron_ingot", Item::new, new Item.Properties());
	public static final Item DIAMOND = register("diamond", Item::new, new Item.Properties());
	public static final Item IRON_AXE = register("iron_axe", Item::new, new Item.Properties().stacksTo(1));
	/**
	 * The game loads tag contents from data packs; the stand-in knows them here.
	 */
	static final Map<TagKey<Item>, Set<Item>> TAGS = Map.of(ItemTags.AXES, Set.of(IRON_AXE));

	private Items() {
	}

	/**
	 * The game sets each item's id on its properties before building it; this stub builds without
	 * one, which works here only because setId does nothing.
	 */
	private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
		return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), factory.apply(properties));
	}
}
