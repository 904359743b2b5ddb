// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
	/**
	 * Draws an entity's held item by submitting it; an empty hand draws nothing.
	 */
	public void renderItem(LivingEntity entity, ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
			SubmitNodeCollector submitNodeCollector, int light) {
		if (!stack.isEmpty()) {
			submitNodeCollector.submitItem(stack);
		}
	}
}
