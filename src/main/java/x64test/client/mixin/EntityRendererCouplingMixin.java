/*
 * Draws chains from minecarts to their coupled carts and to a pending chain holder. At the end of
 * render state extraction, each cart's link ids are resolved to entities and stored on the state
 * as segments, with offsets measured from the cart. At submit time, each segment is drawn as two
 * crossed ribbons using strips of the chain texture. A chain shared by two coupled carts is drawn
 * once, from the cart with the lower id.
 */
package x64test.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x64test.client.render.MinecartChainRenderStateAccess;
import x64test.client.render.MinecartChainSegment;
import x64test.minecart.MinecartCouplingAccessor;

@Mixin(EntityRenderer.class)
public abstract class EntityRendererCouplingMixin<T extends Entity, S extends EntityRenderState> {
	@Unique
	private static final Identifier CHAIN_TEXTURE = Identifier.fromNamespaceAndPath("minecraft", "textures/block/iron_chain.png");
	/**
	 * Attach height as a fraction of the bounding box height; for example, a box 0.7 high puts the
	 * chain 0.126 above the cart position.
	 */
	@Unique
	private static final double MINECART_CHAIN_HEIGHT_FACTOR = 0.18;
	/**
	 * Half width of a ribbon: vertices sit at plus and minus this, so each ribbon is 0.1875 wide.
	 */
	@Unique
	private static final double CHAIN_WIDTH = 0.09375;
	/**
	 * Maximum quad length; longer chains are split so the texture repeats rather than stretches.
	 */
	@Unique
	private static final double CHAIN_SEGMENT_LENGTH = 1.0;
	// Texture U range used by each of the two crossing ribbons
	@Unique
	private static final float CHAIN_FIRST_U0 = 0.0F;
	@Unique
	private static final float CHAIN_FIRST_U1 = 0.1875F;
	@Unique
	private static final float CHAIN_SECOND_U0 = 0.1875F;
	@Unique
	private static final float CHAIN_SECOND_U1 = 0.375F;

	/**
	 * Clears first so segments from an earlier extraction into this state do not carry over;
	 * non-minecart entities keep an empty list.
	 */
	@Inject(method = "extractRenderState", at = @At("TAIL"))
	private void minecartplus$extractRenderState(T entity, S state, float tickProgress, CallbackInfo ci) {
		MinecartChainRenderStateAccess access = (MinecartChainRenderStateAccess) state;
		access.minecartplus$clearChainSegments();

		if (!(entity instanceof AbstractMinecart minecart)) {
			return;
		}

		// The pending holder link has no duplicate check, while coupled links are skipped on the
		// higher-id side.
		addChainToEntity(minecart, state, tickProgress, ((MinecartCouplingAccessor) minecart).minecartplus$getPendingChainHolderId(), false);
		addChainToEntity(minecart, state, tickProgress, ((MinecartCouplingAccessor) minecart).minecartplus$getFirstCoupledCartId(), true);
		addChainToEntity(minecart, state, tickProgress, ((MinecartCouplingAccessor) minecart).minecartplus$getSecondCoupledCartId(), true);
	}

	/**
	 * Translates by each segment's stored offset so its geometry starts at the attach point; push
	 * and pop keep that translation from reaching later segments.
	 */
	@Inject(method = "submit", at = @At("HEAD"))
	private void minecartplus$submitChainGeometry(
			S state,
			PoseStack poseStack,
			SubmitNodeCollector submitNodeCollector,
			CameraRenderState cameraRenderState,
			CallbackInfo ci
	) {
		MinecartChainRenderStateAccess access = (MinecartChainRenderStateAccess) state;
		for (MinecartChainSegment segment : access.minecartplus$getChainSegments()) {
			poseStack.pushPose();
			poseStack.translate(
					segment.offset().x,
					segment.offset().y,
					segment.offset().z
			);
			submitNodeCollector.submitCustomGeometry(
					poseStack,
					RenderTypes.entityCutoutNoCull(CHAIN_TEXTURE),
					(pose, vertexConsumer) -> renderChainSegment(pose, vertexConsumer, segment)
			);
			poseStack.popPose();
		}
	}

	/**
	 * Appends one segment, or nothing if the id is negative or no entity with that id is found.
	 * For example, with carts 12 and 15 coupled to each other and suppressDuplicate set, only cart
	 * 12 adds the chain.
	 */
	@Unique
	private static void addChainToEntity(
			AbstractMinecart minecart,
			EntityRenderState state,
			float tickProgress,
			int targetEntityId,
			boolean suppressDuplicate
	) {
		if (targetEntityId < 0 || minecart.level().getEntity(targetEntityId) == null) {
			return;
		}

		Entity target = minecart.level().getEntity(targetEntityId);
		if (suppressDuplicate && minecart.getId() > target.getId()) {
			return;
		}

		Vec3 minecartPosition = minecart.getPosition(tickProgress);
		Vec3 start = chainAttachPoint(minecart, tickProgress);
		Vec3 end;
		// Carts attach at the same height factor; any other target uses its rope hold position.
		if (target instanceof AbstractMinecart targetMinecart) {
			end = chainAttachPoint(targetMinecart, tickProgress);
		} else {
			end = target.getRopeHoldPosition(tickProgress);
		}
		BlockPos startBlock = BlockPos.containing(start);
		BlockPos endBlock = BlockPos.containing(end);
		// Light is sampled at both ends, and the brighter packed value is used for the whole
		// segment.
		int startLight = LightCoordsUtil.pack(
				minecart.level().getBrightness(LightLayer.BLOCK, startBlock),
				minecart.level().getBrightness(LightLayer.SKY, startBlock)
		);
		int endLight = LightCoordsUtil.pack(
				target.level().getBrightness(LightLayer.BLOCK, endBlock),
				target.level().getBrightness(LightLayer.SKY, endBlock)
		);

		((MinecartChainRenderStateAccess) state).minecartplus$getChainSegments().add(new MinecartChainSegment(
				start.subtract(minecartPosition),
				end.subtract(start),
				LightCoordsUtil.max(startLight, endLight)
		));
	}

	@Unique
	private static Vec3 chainAttachPoint(AbstractMinecart minecart, float tickProgress) {
		return minecart.getPosition(tickProgress).add(0.0, minecart.getBbHeight() * MINECART_CHAIN_HEIGHT_FACTOR, 0.0);
	}

	@Unique
	private static void renderChainSegment(PoseStack.Pose pose, VertexConsumer vertexConsumer, MinecartChainSegment segment) {
		Vec3 delta = segment.delta();
		double length = delta.length();
		// Skips near-zero lengths, which would make the 1/length scale huge.
		if (length < 0.0001) {
			return;
		}

		Vec3 direction = delta.scale(1.0 / length);
		Vec3 horizontalSide = new Vec3(-direction.z, 0.0, direction.x);
		// A vertical chain has no XZ part; for example, direction (0, 1, 0) gives (0, 0, 0), so
		// the X axis is used instead.
		if (horizontalSide.lengthSqr() < 1.0E-6) {
			horizontalSide = new Vec3(1.0, 0.0, 0.0);
		} else {
			horizontalSide = horizontalSide.normalize();
		}
		Vec3 verticalSide = direction.cross(horizontalSide).normalize();
		renderChainRibbon(pose, vertexConsumer, delta, horizontalSide.scale(CHAIN_WIDTH), length, segment.light(), CHAIN_FIRST_U0, CHAIN_FIRST_U1);
		renderChainRibbon(pose, vertexConsumer, delta, verticalSide.scale(CHAIN_WIDTH), length, segment.light(), CHAIN_SECOND_U0, CHAIN_SECOND_U1);
	}

	@Unique
	private static void renderChainRibbon(
			PoseStack.Pose pose,
			VertexConsumer vertexConsumer,
			Vec3 delta,
			Vec3 side,
			double length,
			int light,
			float u0,
			float u1
	) {
		// Splits the chain into ceil(length) quads, with at least one. For example, length 2.3
		// gives 3 quads covering thirds of delta, and each quad maps V from 0 to 1.
		int segments = Math.max(1, (int) Math.ceil(length / CHAIN_SEGMENT_LENGTH));
		for (int i = 0; i < segments; i++) {
			double from = (double) i / segments;
			double to = (double) (i + 1) / segments;
			Vec3 a = delta.scale(from);
			Vec3 b = delta.scale(to);

			addChainVertex(pose, vertexConsumer, a.add(side), u0, 0.0F, light);
			addChainVertex(pose, vertexConsumer, a.subtract(side), u1, 0.0F, light);
			addChainVertex(pose, vertexConsumer, b.subtract(side), u1, 1.0F, light);
			addChainVertex(pose, vertexConsumer, b.add(side), u0, 1.0F, light);
		}
	}

	/**
	 * Colour, overlay and normal are fixed, so only position, UV and light differ between
	 * vertices.
	 */
	@Unique
	private static void addChainVertex(PoseStack.Pose pose, VertexConsumer vertexConsumer, Vec3 point, float u, float v, int light) {
		vertexConsumer
				.addVertex(pose, (float) point.x, (float) point.y, (float) point.z)
				.setColor(255, 255, 255, 255)
				.setUv(u, v)
				.setOverlay(OverlayTexture.NO_OVERLAY)
				.setLight(light)
				.setNormal(pose, 0.0F, 1.0F, 0.0F);
	}
}
