/*
 * Server tests of chain coupling. Sneak-using carts with an iron chain starts a link and finishes
 * it. Links are refused for loops, repeat links, a third chain and trains over 16 carts. An axe
 * cuts a cart's links, and a pending chain pulls, snaps and drops. Linked carts keep a distance
 * band, rebound together and are damped off rail, and train members neither collide nor push.
 * Links survive save and load. world() gives each test a fresh server and overworld, plus a
 * sneaking player holding 8 chains.
 */
package x64test.minecart;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PoweredRailBlock;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.loader.Launch;

class ChainCouplingTest {
	static final FeatureFlagSet FLAGS = FeatureFlagSet.of(FeatureFlags.VANILLA, FeatureFlags.MINECART_IMPROVEMENTS);
	MinecraftServer server;
	ServerLevel level;
	ServerPlayer player;

	@BeforeAll
	static void launch() {
		Launch.launch();
	}

	@BeforeEach
	void world() {
		server = new MinecraftServer(FLAGS);
		level = server.overworld();
		player = player(level);
	}

	static ServerPlayer player(ServerLevel level) {
		ServerPlayer p = new ServerPlayer(level);
		level.addFreshEntity(p);
		// Sneaking with chains in the main hand is the pose that starts a link on use.
		p.setShiftKeyDown(true);
		p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_CHAIN, 8));
		return p;
	}

	AbstractMinecart cart(double x, double z) {
		return cart(level, x, 64, z);
	}

	static AbstractMinecart cart(ServerLevel level, double x, double y, double z) {
		AbstractMinecart c = MinecartPlusMinecarts.COPPER_MINECART.create(level);
		c.setPos(x, y, z);
		level.addFreshEntity(c);
		return c;
	}

	static MinecartCouplingAccessor acc(AbstractMinecart c) {
		return (MinecartCouplingAccessor) c;
	}

	static boolean linked(AbstractMinecart a, AbstractMinecart b) {
		UUID id = b.getUUID();
		// Checks one direction only: whether b's UUID sits in either of a's two coupled slots, so
		// tests assert both directions.
		return acc(a).minecartplus$getFirstCoupledCart().equals(Optional.of(id)) || acc(a).minecartplus$getSecondCoupledCart().equals(Optional.of(id));
	}

	boolean link(AbstractMinecart a, AbstractMinecart b) {
		// Goes straight through tryLink without a player or an item, so it uses no chain.
		return MinecartCouplingManager.tryLink(level, a, b) == MinecartCouplingManager.LinkResult.SUCCESS;
	}

	InteractionResult use(AbstractMinecart c) {
		return player.interactOn(c, InteractionHand.MAIN_HAND);
	}

	int dropped() {
		return dropped(level);
	}

	static int dropped(ServerLevel level) {
		int n = 0;
		for (Entity e : level.getAllEntities()) {
			if (e instanceof ItemEntity item && item.getItem().is(Items.IRON_CHAIN)) {
				n += item.getItem().getCount();
			}
		}
		return n;
	}

	int held(Player p) {
		int n = 0;
		// Counts slots 0 to 35 only, the main inventory and hotbar.
		for (int i = 0; i < 36; i++) {
			ItemStack s = p.getInventory().getItem(i);
			n += s.is(Items.IRON_CHAIN) ? s.getCount() : 0;
		}
		return n;
	}

	String message(Player p) {
		return p.getOverlayMessages().get(p.getOverlayMessages().size() - 1).getString();
	}

	@Test
	void sneakUseWithChainLinksTwoCarts() {
		AbstractMinecart a = cart(0, 0), b = cart(2, 0), c = cart(4, 0);
		// The first use hangs a chain from a on the player and takes it from the stack; the second
		// use completes the link, so 8 becomes 7.
		assertEquals(InteractionResult.SUCCESS_SERVER, use(a));
		assertEquals(player.getId(), acc(a).minecartplus$getPendingChainHolderId());
		assertEquals(InteractionResult.SUCCESS_SERVER, use(b));
		assertTrue(linked(a, b) && linked(b, a));
		assertEquals(7, held(player));
		assertEquals("Minecarts chained", message(player));
		assertTrue(level.getPlayedSounds().contains(MinecartPlusSounds.CHAIN_ATTACHMENT));
		assertEquals(-1, acc(a).minecartplus$getPendingChainHolderId());
		// In creative mode, linking b to c takes no chain, so the count stays 7.
		player.setGameMode(GameType.CREATIVE);
		use(b);
		use(c);
		assertTrue(linked(b, c) && linked(c, b));
		assertEquals(7, held(player));

		// On a client level the same uses report SUCCESS but change nothing: no chain spent, no
		// holder, no link, sound or message.
		ClientLevel client = new ClientLevel(FLAGS);
		AbstractMinecart d = EntityType.MINECART.create(client), e = EntityType.MINECART.create(client);
		client.addFreshEntity(d);
		client.addFreshEntity(e);
		Player p = new Player(client);
		p.setShiftKeyDown(true);
		p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_CHAIN, 3));
		assertEquals(InteractionResult.SUCCESS, p.interactOn(d, InteractionHand.MAIN_HAND));
		assertEquals(InteractionResult.SUCCESS, p.interactOn(e, InteractionHand.MAIN_HAND));
		assertEquals(3, held(p));
		assertEquals(-1, acc(d).minecartplus$getPendingChainHolderId());
		assertTrue(acc(d).minecartplus$getFirstCoupledCart().isEmpty() && acc(e).minecartplus$getFirstCoupledCart().isEmpty());
		assertTrue(client.getPlayedSounds().isEmpty() && p.getOverlayMessages().isEmpty());
	}

	@Test
	void refusalsMoveThePendingChainAndCancelReturnsIt() {
		AbstractMinecart a = cart(0, 0), b = cart(2, 0), c = cart(4, 0), d = cart(6, 0);
		assertTrue(link(a, b) && link(b, c));
		AbstractMinecart[] train = new AbstractMinecart[15];
		for (int i = 0; i < 15; i++) {
			train[i] = cart(2 * i, 5);
			assertTrue(i == 0 || link(train[i - 1], train[i]));
		}
		// a to c would close the loop a-b-c. The refused target then becomes the pending cart, so
		// c to b hits the existing link. b to d fails because b already has two chains, which
		// leaves the chain pending on d.
		use(a);
		use(c);
		assertEquals("That would loop the train", message(player));
		use(b);
		assertEquals("Those minecarts are already chained", message(player));
		use(d);
		assertEquals("That minecart already has two chains", message(player));
		assertEquals(player.getId(), acc(d).minecartplus$getPendingChainHolderId());
		assertEquals(-1, acc(a).minecartplus$getPendingChainHolderId());
		assertFalse(linked(a, c) || linked(b, d));
		// d plus the 15-cart train makes 16, which is allowed, and the pending chain is spent.
		use(train[0]);
		assertEquals("Minecarts chained", message(player));
		assertEquals(7, held(player));
		// The 3-cart train and the 16-cart train together would exceed 16, so the link is refused;
		// the chain taken for a stays pending, leaving 6 held.
		use(a);
		use(d);
		assertEquals("A train can have up to 16 minecarts", message(player));
		assertFalse(linked(a, d));
		assertEquals(6, held(player));
		// Using the pending cart again cancels the chain and returns it to the inventory, 6 to 7,
		// with nothing dropped.
		assertEquals(InteractionResult.SUCCESS_SERVER, use(d));
		assertEquals("Minecart chain returned", message(player));
		assertEquals(7, held(player));
		assertEquals(-1, acc(d).minecartplus$getPendingChainHolderId());
		assertEquals(0, dropped());
	}

	@Test
	void axeDetachesEveryLinkAndCancelsPendingChain() {
		// use(p) leaves a chain pending, so the axe use can be seen to cancel it.
		AbstractMinecart a = cart(0, 0), m = cart(2, 0), b = cart(4, 0), p = cart(8, 0);
		assertTrue(link(a, m) && link(m, b));
		use(p);
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_AXE));
		assertEquals(InteractionResult.SUCCESS_SERVER, use(m));
		assertFalse(linked(a, m) || linked(b, m) || linked(m, a) || linked(m, b));
		assertEquals(2, dropped());
		// The axe replaces the 7-chain stack in hand; the 1 held is the pending chain handed back
		// on cancel, and each of m's two links drops one chain.
		assertEquals(1, held(player));
		assertEquals(-1, acc(p).minecartplus$getPendingChainHolderId());
	}

	@Test
	void pendingChainPullsSnapsAndDrops() {
		AbstractMinecart a = cart(0, 0);
		player.setPos(3, 64, 0);
		use(a);
		// At 3 blocks the chain does not pull, and at 6 the cart gains over 0.5 along x. At 13 it
		// snaps, drops one chain and tells the player. Held stays at 7 because that chain was
		// already taken.
		server.tickServer();
		assertEquals(0, a.getDeltaMovement().lengthSqr());
		player.setPos(6, 64, 0);
		server.tickServer();
		assertTrue(a.getDeltaMovement().x > 0.5);
		player.setPos(13, 64, 0);
		server.tickServer();
		assertEquals(-1, acc(a).minecartplus$getPendingChainHolderId());
		assertEquals("Minecart chain broke", message(player));
		assertEquals(1, dropped());
		assertEquals(7, held(player));

		AbstractMinecart b = cart(0, 4);
		use(b);
		// Both pending chains end within one tick: b's holder is dead, and c lies in another level
		// from its holder. Each drops in the cart's own level, giving the overworld 2 with the
		// earlier drop.
		player.remove(Entity.RemovalReason.KILLED);
		ServerLevel other = server.getAllLevels().get(1);
		AbstractMinecart c = cart(other, 0, 64, 0);
		ServerPlayer near = player(level);
		near.setPos(0, 64, 1);
		near.interactOn(c, InteractionHand.MAIN_HAND);
		server.tickServer();
		assertEquals(-1, acc(b).minecartplus$getPendingChainHolderId());
		assertEquals(-1, acc(c).minecartplus$getPendingChainHolderId());
		assertEquals(2, dropped(level));
		assertEquals(1, dropped(other));
	}

	@Test
	void coupledCartsKeepTheirDistanceBand() {
		AbstractMinecart a = cart(0, 0), b = cart(3, 0), c = cart(0, 5), d = cart(0.5, 5);
		assertTrue(link(a, b) && link(c, d));
		server.tickServer();
		// After one tick the gaps sit in a band: 3 falls to 1.88 and 0.5 rises to 1.48.
		assertEquals(1.88, b.getX() - a.getX(), 1e-6);
		assertEquals(1.48, d.getX() - c.getX(), 1e-6);
	}

	@Test
	void blockedTrainOnPoweredRailRebounds() {
		// Both carts run at 0.2 over powered rail toward stone at x 3, and after one tick both
		// move at -0.2 together.
		AbstractMinecart a = cart(0.8, 0.5), b = cart(2.5, 0.5);
		assertTrue(link(a, b));
		for (int x = 0; x < 3; x++) {
			level.setBlock(new BlockPos(x, 64, 0), Blocks.POWERED_RAIL.defaultBlockState().setValue(PoweredRailBlock.POWERED, true), 3);
		}
		level.setBlock(new BlockPos(3, 64, 0), Blocks.STONE.defaultBlockState(), 3);
		a.setDeltaMovement(0.2, 0, 0);
		b.setDeltaMovement(0.2, 0, 0);
		server.tickServer();
		assertEquals(-0.2, a.getDeltaMovement().x, 1e-9);
		assertEquals(-0.2, b.getDeltaMovement().x, 1e-9);
	}

	@Test
	void offRailCoupledCartsAreDamped() {
		AbstractMinecart a = cart(0, 0), b = cart(1.7, 0), g = cart(level, 0, 65, 5), h = cart(level, 1.7, 65, 5), lone = cart(0, 10);
		assertTrue(link(a, b) && link(g, h));
		for (int x = -1; x < 3; x++) {
			level.setBlock(new BlockPos(x, 64, 5), Blocks.STONE.defaultBlockState(), 3);
		}
		for (AbstractMinecart c : new AbstractMinecart[] {a, b, g, h, lone}) {
			c.move(MoverType.SELF, new Vec3(0, -0.5, 0));
			c.setDeltaMovement(0.1, 0, 0.1);
		}
		// a and b hang in the air while g and h rest on stone. After one tick, coupled carts in
		// the air keep 0.095 of 0.1, those on the ground keep 0.05, and the lone cart keeps 0.1.
		assertTrue(g.onGround() && !a.onGround());
		server.tickServer();
		assertEquals(0.095, a.getDeltaMovement().x, 1e-9);
		assertEquals(0.095, b.getDeltaMovement().z, 1e-9);
		assertEquals(0.05, h.getDeltaMovement().x, 1e-9);
		assertEquals(0.1, lone.getDeltaMovement().x);
	}

	@Test
	void noCollisionOrPushInsideOneTrain() {
		AbstractMinecart a = cart(0, 0), b = cart(0.5, 0), c = cart(0, 0.5), d = cart(2, 2);
		assertTrue(link(a, b) && link(c, d));
		// Carts in one train neither collide nor push each other, while c from another train
		// collides and is pushed along z; riders follow the same rule through the push mixin.
		assertFalse(a.canCollideWith(b) || b.canCollideWith(a));
		assertTrue(a.canCollideWith(c));
		a.push(b);
		assertEquals(0, a.getDeltaMovement().lengthSqr());
		assertEquals(0, b.getDeltaMovement().lengthSqr());
		a.push(c);
		assertTrue(c.getDeltaMovement().z > 0);

		ServerPlayer ra = player(level), rb = player(level), rc = player(level);
		ra.startRiding(a);
		rb.startRiding(b);
		rc.startRiding(c);
		rb.setPos(0.5, 64, 0);
		rc.setPos(0, 64, 0.5);
		ra.push(rb);
		assertEquals(0, ra.getDeltaMovement().lengthSqr());
		assertEquals(0, rb.getDeltaMovement().lengthSqr());
		ra.push(rc);
		assertTrue(rc.getDeltaMovement().z > 0);
	}

	@Test
	void killedCartDropsItsLinksUnloadedKeepsThem() {
		AbstractMinecart a = cart(0, 0), b = cart(2, 0), c = cart(4, 0), d = cart(0, 5), e = cart(2, 5);
		assertTrue(link(a, b) && link(b, c) && link(d, e));
		// The chain pending on b and b's two links each drop one chain when b is killed, 3 in all;
		// unloading d keeps the d-e link on both sides and drops nothing.
		use(b);
		b.remove(Entity.RemovalReason.KILLED);
		assertFalse(linked(a, b) || linked(c, b));
		assertEquals(3, dropped());
		d.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
		assertTrue(linked(d, e) && linked(e, d));
		assertEquals(3, dropped());
	}

	@Test
	void linksSurviveSaveAndLoadDamagedUuidDropsOnlyThatLink() {
		AbstractMinecart a = cart(0, 0), b = cart(2, 0), c = cart(4, 0);
		assertTrue(link(a, b) && link(b, c));
		ValueOutput out = new ValueOutput();
		b.saveWithoutId(out);
		AbstractMinecart loaded = MinecartPlusMinecarts.COPPER_MINECART.create(level);
		loaded.load(ValueInput.of(out));
		assertEquals(Optional.of(a.getUUID()), acc(loaded).minecartplus$getFirstCoupledCart());
		assertEquals(Optional.of(c.getUUID()), acc(loaded).minecartplus$getSecondCoupledCart());
		// A bad first UUID string clears only that slot; the second still loads as c.
		out.putString("MinecartPlusFirstCoupledCart", "not-a-uuid");
		AbstractMinecart damaged = MinecartPlusMinecarts.COPPER_MINECART.create(level);
		damaged.load(ValueInput.of(out));
		assertEquals(Optional.empty(), acc(damaged).minecartplus$getFirstCoupledCart());
		assertEquals(Optional.of(c.getUUID()), acc(damaged).minecartplus$getSecondCoupledCart());
	}
}
