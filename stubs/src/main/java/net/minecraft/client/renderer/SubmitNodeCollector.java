// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemStack;

/**
 * Collects what a frame submits: custom geometry is drawn at once into one readable buffer, items are listed.
 */
public class SubmitNodeCollector {
	private final List<RenderType> renderTypes = new ArrayList<>();
	private final List<ItemStack> items = new ArrayList<>();
	private final VertexConsumer buffer = new VertexConsumer();

	public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
		renderTypes.add(renderType);
		renderer.render(poseStack.last(), buffer);
	}

	public void submitItem(ItemStack stack) {
		items.add(stack);
	}

	public List<RenderType> getRenderTypes() {
		return renderTypes;
	}

	public List<ItemStack> getItems() {
		return items;
	}

	public VertexConsumer getBuffer() {
		return buffer;
	}

	public interface CustomGeometryRenderer {
		void render(PoseStack.Pose pose, VertexConsumer consumer);
	}
}
