/*
 * Tests client rendering of carts and chains. Each cart type uses the vanilla minecart renderer. A
 * coupled pair is drawn once, as crossed ribbon quads, by the cart with the lower id. A pending
 * chain reaches the player holding it, and reused render state is cleared. A held chain is hidden
 * while a cart holds the player. level() installs a client level on Minecraft, and reset clears it
 * after each test so none leaks into the next.
 */
package x64test.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.MinecartRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.loader.Launch;
import x64test.client.render.MinecartChainRenderStateAccess;
import x64test.client.render.MinecartChainSegment;
import x64test.minecart.MinecartCouplingAccessor;
import x64test.minecart.MinecartPlusMinecarts;

class ChainRenderingTest {
	private static final EntityType<?>[] TYPES = {MinecartPlusMinecarts.COPPER_MINECART, MinecartPlusMinecarts.GOLD_MINECART,
			MinecartPlusMinecarts.DIAMOND_MINECART, MinecartPlusMinecarts.NETHERITE_MINECART};
	/**
	 * Offset of the ribbon edges from the chain line, used in the expected vertex positions below.
	 */
	private static final double W = 0.09375;

	@BeforeAll
	static void launch() {
		Launch.launch();
	}

	@AfterEach
	void reset() {
		Minecraft.getInstance().level = null;
	}

	@SuppressWarnings("unchecked")
	private static EntityRenderer<AbstractMinecart, EntityRenderState> renderer(EntityType<?> type) {
		// Renderers are built fresh from an empty provider context on each call; the cast lets
		// tests pass a minecart and a plain render state.
		return (EntityRenderer<AbstractMinecart, EntityRenderState>) EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context()).get(type);
	}

	private static ClientLevel level() {
		return Minecraft.getInstance().level = new ClientLevel(FeatureFlagSet.of(FeatureFlags.VANILLA));
	}

	private static AbstractMinecart cart(ClientLevel level, EntityType<?> type, double x, double y) {
		AbstractMinecart cart = (AbstractMinecart) type.create(level);
		cart.setPos(x, y, 0);
		level.addFreshEntity(cart);
		return cart;
	}

	private static MinecartCouplingAccessor acc(Entity e) {
		return (MinecartCouplingAccessor) e;
	}

	/**
	 * Sets the coupling on both carts by network id only, with -1 in the second slot, the value
	 * these tests use for none; no server linking logic runs.
	 */
	private static void couple(Entity a, Entity b) {
		acc(a).minecartplus$syncCoupledCartIds(b.getId(), -1);
		acc(b).minecartplus$syncCoupledCartIds(a.getId(), -1);
	}

	private static List<MinecartChainSegment> segments(EntityRenderState state) {
		return ((MinecartChainRenderStateAccess) state).minecartplus$getChainSegments();
	}

	/**
	 * Extracts a fresh state at partial tick 1 and submits it into a new collector, so the result
	 * holds only this cart's vertices.
	 */
	private static SubmitNodeCollector submit(AbstractMinecart cart) {
		EntityRenderer<AbstractMinecart, EntityRenderState> r = renderer(cart.getType());
		SubmitNodeCollector collector = new SubmitNodeCollector();
		r.submit(r.createRenderState(cart, 1.0F), new PoseStack(), collector, new CameraRenderState());
		return collector;
	}

	private static boolean has(List<Vec3> vertices, double x, double y, double z) {
		return vertices.stream().anyMatch(v -> v.distanceTo(new Vec3(x, y, z)) < 1.0E-4);
	}

	@Test
	void cartTypesGetMinecartRenderer() {
		Map<EntityType<?>, EntityRenderer<?, ?>> renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
		for (EntityType<?> type : TYPES) {
			assertSame(ModelLayers.MINECART, assertInstanceOf(MinecartRenderer.class, renderers.get(type)).getLayer());
		}
	}

	@Test
	void coupledPairDrawnOnceByLowerIdAsCrossedRibbons() {
		ClientLevel level = level();
		AbstractMinecart a = cart(level, TYPES[0], 0, 64);
		AbstractMinecart b = cart(level, TYPES[1], 1.0, 64);
		couple(a, b);
		level.setBlock(new BlockPos(0, 70, 0), Blocks.STONE.defaultBlockState(), 3);
		List<MinecartChainSegment> drawn = segments(renderer(TYPES[0]).createRenderState(a, 1.0F));
		// Only a, created first and so holding the lower id, carries the segment; b gets none, so
		// the pair is drawn once.
		assertEquals(1, drawn.size());
		assertEquals(LightCoordsUtil.pack(0, 15), drawn.get(0).light());
		assertEquals(0, segments(renderer(TYPES[1]).createRenderState(b, 1.0F)).size());
		SubmitNodeCollector collector = submit(a);
		assertEquals(List.of(RenderTypes.entityCutoutNoCull(Identifier.fromNamespaceAndPath("minecraft", "textures/block/iron_chain.png"))),
				collector.getRenderTypes());
		List<Vec3> v = collector.getBuffer().getVertices();
		// The eight vertices form two crossed quads from x 0 to 1 at height 0.126: one lies flat
		// across z plus or minus W, the other stands across y plus or minus W.
		assertEquals(8, v.size());
		assertTrue(has(v, 0, 0.126, W) && has(v, 1, 0.126, -W) && has(v, 0, 0.126 - W, 0) && has(v, 1, 0.126 + W, 0), v::toString);
		assertEquals(0, submit(b).getBuffer().getVertices().size());

		// With b 1.5 directly above a, the ribbon runs upward, so the vertices reach 0.126 + 1.5 =
		// 1.626 and the count rises to 16.
		b.setPos(0, 65.5, 0);
		v = submit(a).getBuffer().getVertices();
		assertEquals(16, v.size());
		assertTrue(has(v, W, 0.126, 0) && has(v, 0, 1.626, -W), v::toString);
		// With b on a's exact position there is nothing to draw.
		b.setPos(0, 64, 0);
		assertEquals(0, submit(a).getBuffer().getVertices().size());
	}

	@Test
	void pendingChainReachesPlayerAndReusedStateIsCleared() {
		ClientLevel level = level();
		Player player = new Player(level);
		player.setPos(2.4, 64, 0);
		level.addFreshEntity(player);
		AbstractMinecart cart = cart(level, TYPES[2], 0, 64);
		// absent is never added to the level, so its coupled id finds no entity and adds no
		// segment; only the pending chain to the player remains.
		AbstractMinecart absent = (AbstractMinecart) TYPES[3].create(level);
		acc(cart).minecartplus$setPendingChainHolderId(player.getId());
		acc(cart).minecartplus$syncCoupledCartIds(absent.getId(), -1);
		EntityRenderer<AbstractMinecart, EntityRenderState> r = renderer(TYPES[2]);
		EntityRenderState state = r.createRenderState(cart, 1.0F);
		assertEquals(1, segments(state).size());
		MinecartChainSegment segment = segments(state).get(0);
		// The segment ends at the player: 2.4 along x and 0.9 up from the cart's origin.
		assertTrue(segment.offset().add(segment.delta()).distanceTo(new Vec3(2.4, 0.9, 0)) < 1.0E-6, segment::toString);
		assertEquals(24, submit(cart).getBuffer().getVertices().size());

		// Re-extracting into the same state keeps one segment rather than appending, and clearing
		// the holder empties the list.
		r.extractRenderState(cart, state, 1.0F);
		assertEquals(1, segments(state).size());
		acc(cart).minecartplus$setPendingChainHolderId(-1);
		r.extractRenderState(cart, state, 1.0F);
		assertEquals(0, segments(state).size());
	}

	private static boolean drawn(Player player, ItemStack stack) {
		SubmitNodeCollector collector = new SubmitNodeCollector();
		new ItemInHandRenderer().renderItem(player, stack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, new PoseStack(), collector, 0);
		return !collector.getItems().isEmpty();
	}

	@Test
	void heldChainHiddenWhileACartHoldsThePlayer() {
		ClientLevel level = level();
		Player player = new Player(level);
		Player other = new Player(level);
		level.addFreshEntity(player);
		level.addFreshEntity(other);
		AbstractMinecart cart = cart(level, TYPES[0], 0, 64);
		ItemStack chain = new ItemStack(Items.IRON_CHAIN);
		acc(cart).minecartplus$setPendingChainHolderId(player.getId());
		// Only the chain of the player a cart is tied to is hidden; other items and other players'
		// chains still draw, as does the chain once the holder is cleared or no client level
		// exists.
		assertFalse(drawn(player, chain));
		assertTrue(drawn(player, new ItemStack(Items.MINECART)));
		assertTrue(drawn(other, chain));
		acc(cart).minecartplus$setPendingChainHolderId(-1);
		assertTrue(drawn(player, chain));
		Minecraft.getInstance().level = null;
		assertTrue(drawn(player, chain));
	}
}
