/*
 * Drives the railway table block entity through server ticks: a cart, one coal, six of a material
 * and six iron in slots 0 to 3 become the next tier's cart in output slot 4 after 200 ticks. The
 * tests also cover when fuel burns, which tier steps are allowed, hopper access by face, saving
 * and loading, the server menu and the client screen. place must run first in each test, because
 * it builds the fresh server and world that tick and lit then use through the fields.
 */
package x64test.railway;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Blit;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.phys.BlockHitResult;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.loader.Launch;
import x64test.client.screen.RailwayTableScreen;
import x64test.minecart.MinecartPlusItems;

class RailwayTableTest {
	/**
	 * Every test works on the table at this one position, and the screen test passes it as the
	 * opening data.
	 */
	private static final BlockPos POS = new BlockPos(0, 0, 0);
	private MinecraftServer server;
	private ServerLevel level;

	@BeforeAll
	static void launch() {
		Launch.launch();
	}

	/**
	 * Returns the table's block entity; the cast fails if placing the block made none of that
	 * type.
	 */
	private RailwayTableBlockEntity place() {
		server = new MinecraftServer(FeatureFlagSet.of(FeatureFlags.VANILLA, FeatureFlags.MINECART_IMPROVEMENTS));
		level = server.overworld();
		level.setBlock(POS, RailwayTableContent.RAILWAY_TABLE.defaultBlockState(), 3);
		return (RailwayTableBlockEntity) level.getBlockEntity(POS);
	}

	/**
	 * Slots are filled in the order cart, fuel, material, iron. Only one coal is given, so a count
	 * of 1 still in slot 1 later means no coal was burned.
	 */
	private void fill(RailwayTableBlockEntity table, Item cart, Item material, int materials, int iron) {
		table.setItem(0, new ItemStack(cart));
		table.setItem(1, new ItemStack(Items.COAL));
		table.setItem(2, new ItemStack(material, materials));
		table.setItem(3, new ItemStack(Items.IRON_INGOT, iron));
	}

	private void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tickServer();
		}
	}

	private boolean lit() {
		return level.getBlockState(POS).getValue(RailwayTableBlock.LIT);
	}

	/**
	 * One tick lights the table and takes the coal. 200 ticks in all finish the copper cart and
	 * empty all four inputs, so exactly six copper and six iron are used. With no fuel or work
	 * left, the next tick puts the light out.
	 */
	@Test
	void craftsCopperCartBurningOneCoal() {
		RailwayTableBlockEntity table = place();
		fill(table, Items.MINECART, Items.COPPER_INGOT, 6, 6);
		tick(1);
		assertTrue(lit());
		assertTrue(table.getItem(1).isEmpty());
		tick(199);
		assertSame(MinecartPlusItems.COPPER_MINECART, table.getItem(4).getItem());
		for (int slot = 0; slot < 4; slot++) {
			assertTrue(table.getItem(slot).isEmpty(), "slot " + slot);
		}
		tick(1);
		assertFalse(lit());
	}

	/**
	 * Each five-tick step blocks the craft in one way: no iron, five iron, five copper, or a full
	 * output slot. In every case the coal must stay unburned. Once the output is clear the coal
	 * burns, and taking the iron away after 50 ticks sets progress (index 2) back to 0 while the
	 * fire still lasts.
	 */
	@Test
	void burnsNoCoalUnlessACraftCanRun() {
		RailwayTableBlockEntity table = place();
		fill(table, Items.MINECART, Items.COPPER_INGOT, 6, 0);
		tick(5);
		table.setItem(3, new ItemStack(Items.IRON_INGOT, 5));
		tick(5);
		table.setItem(3, new ItemStack(Items.IRON_INGOT, 6));
		table.setItem(2, new ItemStack(Items.COPPER_INGOT, 5));
		tick(5);
		table.setItem(2, new ItemStack(Items.COPPER_INGOT, 6));
		table.setItem(4, new ItemStack(Items.DIAMOND));
		tick(5);
		assertEquals(1, table.getItem(1).getCount());
		assertFalse(lit());
		table.setItem(4, ItemStack.EMPTY);
		tick(50);
		table.setItem(3, ItemStack.EMPTY);
		tick(1);
		ContainerData data = table.dataAccessForMenu();
		assertEquals(0, data.get(2));
		assertTrue(lit());
	}

	/**
	 * Copper steps to gold and gold steps to diamond. A plain cart with diamond is not crafted and
	 * burns no coal, and a diamond cart is refused in the input slot.
	 */
	@Test
	void upgradeChainStepsAndStops() {
		RailwayTableBlockEntity table = place();
		fill(table, MinecartPlusItems.COPPER_MINECART, Items.GOLD_INGOT, 6, 6);
		tick(200);
		assertSame(MinecartPlusItems.GOLD_MINECART, table.removeItemNoUpdate(4).getItem());
		fill(table, MinecartPlusItems.GOLD_MINECART, Items.DIAMOND, 6, 6);
		tick(201);
		assertSame(MinecartPlusItems.DIAMOND_MINECART, table.removeItemNoUpdate(4).getItem());
		fill(table, Items.MINECART, Items.DIAMOND, 6, 6);
		tick(201);
		assertTrue(table.getItem(4).isEmpty());
		assertEquals(1, table.getItem(1).getCount());
		assertFalse(table.canPlaceItem(0, new ItemStack(MinecartPlusItems.DIAMOND_MINECART)));
	}

	/**
	 * The top face reaches only the cart slot, the bottom only the output, and the sides the fuel,
	 * material and iron slots. Each slot still accepts only its own kind: coal but not iron as
	 * fuel, diamond as material, and not gold where iron goes.
	 */
	@Test
	void hopperFaces() {
		RailwayTableBlockEntity table = place();
		assertArrayEquals(new int[] {0}, table.getSlotsForFace(Direction.UP));
		assertArrayEquals(new int[] {4}, table.getSlotsForFace(Direction.DOWN));
		assertArrayEquals(new int[] {1, 2, 3}, table.getSlotsForFace(Direction.WEST));
		ItemStack cart = new ItemStack(MinecartPlusItems.COPPER_MINECART);
		assertTrue(table.canTakeItemThroughFace(4, cart, Direction.DOWN));
		assertFalse(table.canTakeItemThroughFace(4, cart, Direction.NORTH));
		assertFalse(table.canTakeItemThroughFace(0, cart, Direction.DOWN));
		assertTrue(table.canPlaceItemThroughFace(0, cart, Direction.UP));
		assertFalse(table.canPlaceItemThroughFace(4, cart, Direction.UP));
		assertTrue(table.canPlaceItemThroughFace(1, new ItemStack(Items.COAL), Direction.EAST));
		assertFalse(table.canPlaceItemThroughFace(1, new ItemStack(Items.IRON_INGOT), Direction.EAST));
		assertTrue(table.canPlaceItemThroughFace(2, new ItemStack(Items.DIAMOND), Direction.EAST));
		assertFalse(table.canPlaceItemThroughFace(3, new ItemStack(Items.GOLD_INGOT), Direction.EAST));
	}

	/**
	 * After 50 ticks the coal is burned but the seven copper are untouched. Loading replaces every
	 * slot, even clearing the diamond set just before. Index 0 holds 151 and index 2 holds 50,
	 * each out of the 200 in indices 1 and 3. Loading an empty save clears the slots and puts
	 * indices 1 and 3 back to 200, even though they were set to 7 and 9.
	 */
	@Test
	void saveAndLoadKeepItemsAndCounters() {
		RailwayTableBlockEntity table = place();
		fill(table, Items.MINECART, Items.COPPER_INGOT, 7, 6);
		tick(50);
		ValueOutput out = new ValueOutput();
		table.saveWithoutMetadata(out);
		RailwayTableBlockEntity loaded = new RailwayTableBlockEntity(POS, level.getBlockState(POS));
		loaded.setItem(4, new ItemStack(Items.DIAMOND));
		loaded.loadWithComponents(ValueInput.of(out));
		assertTrue(loaded.getItem(4).isEmpty());
		assertTrue(loaded.getItem(1).isEmpty());
		assertSame(Items.MINECART, loaded.getItem(0).getItem());
		assertEquals(7, loaded.getItem(2).getCount());
		assertEquals(6, loaded.getItem(3).getCount());
		ContainerData data = loaded.dataAccessForMenu();
		assertEquals(List.of(151, 200, 50, 200), List.of(data.get(0), data.get(1), data.get(2), data.get(3)));
		data.set(1, 7);
		data.set(3, 9);
		loaded.loadWithComponents(ValueInput.of(new ValueOutput()));
		assertTrue(loaded.isEmpty());
		assertEquals(List.of(0, 200, 0, 200), List.of(data.get(0), data.get(1), data.get(2), data.get(3)));
	}

	/**
	 * The 41 menu slots are the table's five plus the player's 36. After 50 of 200 ticks the
	 * progress reads 0.25. The menu stays valid only while the player is near and the block is
	 * still there.
	 */
	@Test
	void usingTheTableOpensItsMenu() {
		RailwayTableBlockEntity table = place();
		ServerPlayer player = new ServerPlayer(level);
		level.addFreshEntity(player);
		player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(POS));
		RailwayTableMenu menu = assertInstanceOf(RailwayTableMenu.class, player.containerMenu);
		assertEquals(41, menu.slots.size());
		assertSame(table, menu.getSlot(0).container);
		fill(table, Items.MINECART, Items.COPPER_INGOT, 6, 6);
		tick(50);
		assertTrue(menu.isLit());
		assertEquals(0.25F, menu.getCookProgress());
		assertTrue(menu.stillValid(player));
		player.setPos(20, 0, 0);
		assertFalse(menu.stillValid(player));
		player.setPos(0, 0, 0);
		level.setBlock(POS, Blocks.AIR.defaultBlockState(), 3);
		assertFalse(menu.stillValid(player));
	}

	/**
	 * Menu slot 5 + i is player inventory slot 9 + i. Shift-clicking fills table slots 0 to 3 with
	 * the matching items, while the diamond cart stays in inventory slot 13. Shift-clicking the
	 * output moves its cart to inventory slot 8.
	 */
	@Test
	void shiftClickMovesStacks() {
		RailwayTableBlockEntity table = place();
		ServerPlayer player = new ServerPlayer(level);
		level.addFreshEntity(player);
		player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(POS));
		RailwayTableMenu menu = (RailwayTableMenu) player.containerMenu;
		Item[] items = {Items.MINECART, Items.COAL, Items.COPPER_INGOT, Items.IRON_INGOT, MinecartPlusItems.DIAMOND_MINECART};
		for (int i = items.length - 1; i >= 0; i--) {
			player.getInventory().setItem(9 + i, new ItemStack(items[i]));
			menu.quickMoveStack(player, 5 + i);
		}
		for (int i = 0; i < 4; i++) {
			assertSame(items[i], table.getItem(i).getItem());
			assertTrue(player.getInventory().getItem(9 + i).isEmpty());
		}
		assertSame(MinecartPlusItems.DIAMOND_MINECART, player.getInventory().getItem(13).getItem());
		table.setItem(4, new ItemStack(MinecartPlusItems.COPPER_MINECART));
		menu.quickMoveStack(player, 4);
		assertTrue(table.getItem(4).isEmpty());
		assertSame(MinecartPlusItems.COPPER_MINECART, player.getInventory().getItem(8).getItem());
	}

	/**
	 * With 100 of 200 for both burn and progress, the screen sits at (427 - 176) / 2 = 125 and
	 * (240 - 166) / 2 = 37. It draws its background, an 8-pixel-high flame and a 12-pixel-wide
	 * arrow. With burn at 0 the flame is not drawn and the arrow is unchanged.
	 */
	@Test
	void clientScreenDrawsBackgroundAndProgress() {
		Minecraft minecraft = Minecraft.getInstance();
		minecraft.level = new ClientLevel(FeatureFlagSet.of(FeatureFlags.VANILLA));
		minecraft.player = new Player(minecraft.level);
		MenuScreens.create(RailwayTableContent.RAILWAY_TABLE_MENU, minecraft, 1, Component.literal("t"), POS);
		RailwayTableScreen screen = assertInstanceOf(RailwayTableScreen.class, minecraft.screen);
		RailwayTableMenu menu = screen.getMenu();
		assertSame(menu, minecraft.player.containerMenu);
		int[] values = {100, 200, 100, 200};
		for (int i = 0; i < 4; i++) {
			menu.setData(i, values[i]);
		}
		GuiGraphics graphics = new GuiGraphics();
		screen.render(graphics, 0, 0, 0);
		Identifier texture = Identifier.fromNamespaceAndPath("minecart_plus", "textures/gui/container/railway_table.png");
		int left = (427 - 176) / 2;
		int top = (240 - 166) / 2;
		assertEquals(List.of(new Blit(texture, left, top, 0, 0, 176, 166),
				new Blit(texture, left + 56, top + 42, 176, 6, 14, 8),
				new Blit(texture, left + 79, top + 34, 176, 14, 12, 17)), graphics.getBlits());
		menu.setData(0, 0);
		graphics = new GuiGraphics();
		screen.render(graphics, 0, 0, 0);
		assertEquals(2, graphics.getBlits().size());
		assertEquals(12, graphics.getBlits().get(1).width());
	}
}
