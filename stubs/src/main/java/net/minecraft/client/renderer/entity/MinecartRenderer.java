// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;

public class MinecartRenderer extends EntityRenderer<AbstractMinecart, EntityRenderState> {
	private final ModelLayerLocation layer;

	public MinecartRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer) {
		super(context);
		this.layer = layer;
	}

	public ModelLayerLocation getLayer() {
		return layer;
	}

	@Override
	public EntityRenderState createRenderState() {
		// Gives a plain EntityRenderState, where Minecraft gives a MinecartRenderState.
		return new EntityRenderState();
	}
}
