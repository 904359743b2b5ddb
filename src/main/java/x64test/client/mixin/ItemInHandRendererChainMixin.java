/*
 * Skips drawing a held item when the holder is a player and
 * PendingChainRenderHider.shouldHideHeldChain returns true for that player and stack. Cancelling
 * at the head of renderItem drops that stack's rendering entirely. Non-player entities, and stacks
 * for which the check returns false, render as usual.
 */
package x64test.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x64test.client.render.PendingChainRenderHider;

@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererChainMixin {
	@Inject(method = "renderItem", at = @At("HEAD"), cancellable = true)
	private void minecartplus$hidePendingChainItem(
			LivingEntity entity,
			ItemStack stack,
			ItemDisplayContext displayContext,
			PoseStack poseStack,
			SubmitNodeCollector submitNodeCollector,
			int light,
			CallbackInfo ci
	) {
		if (entity instanceof Player player && PendingChainRenderHider.shouldHideHeldChain(player, stack)) {
			ci.cancel();
		}
	}
}
