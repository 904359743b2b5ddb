// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
	public static final ModelLayerLocation MINECART = new ModelLayerLocation(Identifier.withDefaultNamespace("minecart"), "main");

	private ModelLayers() {
	}
}
