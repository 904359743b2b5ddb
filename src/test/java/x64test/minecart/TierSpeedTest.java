/*
 * Checks the mod's tier minecarts in a server world: each tier's top speed, the item it picks and
 * drops, and how water, a coupled train and the max-speed game rule change the cap. world builds a
 * fresh server, with or without the minecart-improvements flag, and sets the rule. cart spawns an
 * entity into that world. assertSpeed turns blocks per second into blocks per tick and checks both
 * the cart and its behavior.
 */
package x64test.minecart;

import static org.junit.jupiter.api.Assertions.*;
import static x64test.minecart.MinecartPlusMinecarts.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.entity.vehicle.minecart.NewMinecartBehavior;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gamerules.GameRules;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.loader.Launch;

class TierSpeedTest {
	@BeforeAll
	static void load() {
		Launch.launch();
	}

	// The speed rule is set to 20 in both worlds; only the world made with the flag has it.
	static ServerLevel world(boolean speedRule) {
		MinecraftServer server = new MinecraftServer(speedRule ? FeatureFlagSet.of(FeatureFlags.VANILLA, FeatureFlags.MINECART_IMPROVEMENTS) : FeatureFlagSet.of(FeatureFlags.VANILLA));
		server.getGameRules().set(GameRules.MAX_MINECART_SPEED, 20);
		return server.overworld();
	}

	static <T extends AbstractMinecart> T cart(ServerLevel level, EntityType<T> type) {
		T cart = type.create(level);
		// The cart is added to the level so that the drops check below can find what it leaves
		// behind through the level's entities.
		level.addFreshEntity(cart);
		return cart;
	}

	static void assertSpeed(double blocksPerSecond, AbstractMinecart cart, ServerLevel level) {
		// Speeds are compared in blocks per tick, so 16 blocks per second gives 0.8. The behavior
		// must be a NewMinecartBehavior and must agree with the cart.
		assertEquals(blocksPerSecond / 20, cart.getMaxSpeed(level), 1e-9);
		assertEquals(blocksPerSecond / 20, assertInstanceOf(NewMinecartBehavior.class, cart.getBehavior()).getMaxSpeed(level), 1e-9);
	}

	@Test
	void tierCartsKeepSpeedAndGiveTheirItem() {
		ServerLevel level = world(false);
		List<EntityType<SpeedMinecart>> types = List.of(COPPER_MINECART, GOLD_MINECART, DIAMOND_MINECART, NETHERITE_MINECART);
		List<Item> items = List.of(MinecartPlusItems.COPPER_MINECART, MinecartPlusItems.GOLD_MINECART, MinecartPlusItems.DIAMOND_MINECART, MinecartPlusItems.NETHERITE_MINECART);
		int[] speeds = {16, 24, 32, 64};
		for (int i = 0; i < 4; i++) {
			SpeedMinecart cart = cart(level, types.get(i));
			assertSpeed(speeds[i], cart, level);
			assertSame(items.get(i), cart.getPickResult().getItem());
			// Once each cart is destroyed, the level should hold only the dropped items, one per
			// tier and in tier order. The cast and the list comparison below rely on that.
			cart.destroy(level);
		}
		List<Item> drops = new ArrayList<>();
		level.getAllEntities().forEach(e -> drops.add(((ItemEntity) e).getItem().getItem()));
		assertEquals(items, drops);
		// A speed of 8, the plain cart's speed, maps back to the vanilla minecart item.
		assertSame(Items.MINECART, itemForSpeed(8));
	}

	@Test
	void speedCapFollowsWaterTrainMeanAndWorldRule() {
		for (boolean rule : new boolean[] {false, true}) {
			ServerLevel level = world(rule);
			int plain = rule ? 20 : 8;
			assertSpeed(plain, cart(level, EntityType.MINECART), level);

			SpeedMinecart wet = cart(level, COPPER_MINECART);
			wet.setPos(5, 0, 5);
			// Water at the cart's own position brings even a copper cart down to 8.
			level.setBlock(new BlockPos(5, 0, 5), Blocks.WATER.defaultBlockState(), 3);
			assertSpeed(8, wet, level);

			// A coupled pair shares the mean of both caps: (16 + 8) / 2 = 12 without the rule, and
			// (16 + 20) / 2 = 18 with it.
			double mean = (16 + plain) / 2.0;
			SpeedMinecart copper = cart(level, COPPER_MINECART);
			AbstractMinecart coupled = cart(level, EntityType.MINECART);
			assertEquals(MinecartCouplingManager.LinkResult.SUCCESS, MinecartCouplingManager.tryLink(level, copper, coupled));
			assertSpeed(mean, copper, level);
			assertSpeed(mean, coupled, level);

			AbstractMinecart furnace = cart(level, EntityType.FURNACE_MINECART);
			// On its own, a furnace cart is held at 0.2 blocks per tick, which is 4 blocks per
			// second, in both worlds. Linked to a copper cart, it takes the same mean as above.
			// The link result is not checked here.
			assertEquals(0.2, furnace.getMaxSpeed(level), 1e-9);
			MinecartCouplingManager.tryLink(level, furnace, cart(level, COPPER_MINECART));
			assertEquals(mean / 20, furnace.getMaxSpeed(level), 1e-9);
		}
	}
}
