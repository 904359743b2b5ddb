/*
 * Registers the railway table's block, block item, block entity type and menu type in the game
 * registries under the minecart_plus namespace. Registration happens in static field initializers
 * that run in declaration order, so the block exists before the item and the block entity type
 * refer to it. initialize adds the item to the vanilla functional blocks creative tab.
 */
package x64test.railway;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class RailwayTableContent {
    /**
     * Key of the built-in creative tab in the default namespace; the item is appended to that
     * tab's output.
     */
    private static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("functional_blocks"));

    public static final RailwayTableBlock RAILWAY_TABLE = registerBlock("railway_table");
    public static final Item RAILWAY_TABLE_ITEM = registerBlockItem("railway_table", RAILWAY_TABLE);
    /**
     * The block entity type is bound to RAILWAY_TABLE alone, so only that block can hold a
     * RailwayTableBlockEntity.
     */
    public static final BlockEntityType<RailwayTableBlockEntity> RAILWAY_TABLE_BLOCK_ENTITY = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            id("railway_table"),
            FabricBlockEntityTypeBuilder.create(RailwayTableBlockEntity::new, RAILWAY_TABLE).build()
    );
    /**
     * The client-side factory receives the block position decoded with BlockPos.STREAM_CODEC, the
     * same value getScreenOpeningData sends.
     */
    public static final MenuType<RailwayTableMenu> RAILWAY_TABLE_MENU = Registry.register(
            BuiltInRegistries.MENU,
            id("railway_table"),
            new ExtendedMenuType<>((containerId, inventory, pos) -> new RailwayTableMenu(containerId, inventory, pos), BlockPos.STREAM_CODEC.cast())
    );

    private RailwayTableContent() {
    }

    /**
     * Calling this also initializes the class, which runs the static registrations above if they
     * have not already run.
     */
    public static void initialize() {
        CreativeModeTabEvents.modifyOutputEvent(FUNCTIONAL_BLOCKS).register(RailwayTableContent::registerCreativeTabEntries);
    }

    private static void registerCreativeTabEntries(FabricCreativeModeTabOutput tab) {
        tab.accept(RAILWAY_TABLE_ITEM);
    }

    /**
     * Every identifier this class registers is built here, so the block, item, block entity type
     * and menu all share the path railway_table.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("minecart_plus", path);
    }

    private static RailwayTableBlock registerBlock(String name) {
        Identifier id = id(name);
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, id);
        // Hardness 3.5 and blast resistance 6.0; with requiresCorrectToolForDrops, breaking it
        // without the proper tool drops nothing. setId gives the properties the same key the block
        // is registered under.
        RailwayTableBlock block = new RailwayTableBlock(BlockBehaviour.Properties.of()
                .mapColor(MapColor.STONE)
                .strength(3.5F, 6.0F)
                .sound(SoundType.METAL)
                .requiresCorrectToolForDrops()
                .setId(key));

        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }

    private static Item registerBlockItem(String name, RailwayTableBlock block) {
        Identifier id = id(name);
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
        // The item places RAILWAY_TABLE and takes a matching item key through setId.
        return Registry.register(
                BuiltInRegistries.ITEM,
                id,
                new BlockItem(block, new Item.Properties().setId(key))
        );
    }
}
