/*
 * Checks what the mod adds once the game is launched. The first test covers three sounds, four
 * cart tiers with entity type and item each, and the table's block, item, block entity type and
 * menu. It also checks the contents of two creative tabs. The second test checks that minecart
 * improvements are on in server, client and command contexts, and that the max minecart speed rule
 * is gone.
 */
package x64test;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MinecartItem;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.gamerules.GameRules;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.loader.Launch;
import x64test.minecart.MinecartCouplingAccessor;
import x64test.railway.RailwayTableBlock;

class MinecartPlusLoadTest {
	static final FeatureFlagSet VANILLA = FeatureFlagSet.of(FeatureFlags.VANILLA);

	@BeforeAll
	static void load() {
		// Runs once for the class, before any test builds a server or a level.
		Launch.launch();
	}

	static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("minecart_plus", path);
	}

	/**
	 * Builds a fresh tab under the vanilla tab name, fills it and returns the items of its display
	 * stacks in order, so the equality checks below also check order.
	 */
	static List<Item> tab(String name) {
		CreativeModeTab tab = new CreativeModeTab(ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(name)));
		tab.buildContents();
		return tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
	}

	@Test
	void registersContentAndWeavesMixins() {
		var level = new MinecraftServer(VANILLA).overworld();
		for (String sound : List.of("chain_attachment", "chain_unhook", "minecart_uncouple")) {
			assertNotNull(BuiltInRegistries.SOUND_EVENT.getValue(id(sound)), sound);
		}
		List<Item> carts = new ArrayList<>();
		for (String tier : List.of("copper", "gold", "diamond", "netherite")) {
			Identifier cart = id(tier + "_minecart");
			var type = BuiltInRegistries.ENTITY_TYPE.getValue(cart);
			// Creating an entity of each type shows that these carts carry the coupling accessor.
			assertInstanceOf(MinecartCouplingAccessor.class, type.create(level));
			carts.add(BuiltInRegistries.ITEM.getValue(cart));
			// The cart item must place exactly the entity type registered under the same id.
			assertSame(type, assertInstanceOf(MinecartItem.class, carts.get(carts.size() - 1)).getType());
		}
		Identifier table = id("railway_table");
		var block = assertInstanceOf(RailwayTableBlock.class, BuiltInRegistries.BLOCK.getValue(table));
		assertSame(block, assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.getValue(table)).getBlock());
		assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(table));
		assertNotNull(BuiltInRegistries.MENU.getValue(table));
		// The tools tab must list just the four carts in tier order; functional blocks, just the
		// table.
		assertEquals(carts, tab("tools_and_utilities"));
		assertEquals(List.of(BuiltInRegistries.ITEM.getValue(table)), tab("functional_blocks"));
	}

	@Test
	void minecartImprovementsAlwaysOn() {
		MinecraftServer server = new MinecraftServer(VANILLA);
		// All three contexts are built from the VANILLA flags alone, so MINECART_IMPROVEMENTS must
		// be added on top of what was passed in.
		for (FeatureFlagSet flags : List.of(server.overworld().enabledFeatures(), new ClientLevel(VANILLA).enabledFeatures(),
				CommandBuildContext.simple(VANILLA).enabledFeatures())) {
			assertTrue(flags.contains(FeatureFlags.MINECART_IMPROVEMENTS));
			assertTrue(flags.contains(FeatureFlags.VANILLA));
		}
		// The max minecart speed rule must not be offered at all.
		assertTrue(server.getGameRules().availableRules().noneMatch(rule -> rule == GameRules.MAX_MINECART_SPEED));
	}
}
