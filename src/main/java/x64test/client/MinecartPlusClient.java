/*
 * Client-side setup, called from the client entry point. It gives each of the four added minecart
 * entity types the vanilla minecart renderer with the vanilla minecart model layer, then registers
 * the railway table screen.
 */
package x64test.client;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.MinecartRenderer;

import x64test.client.screen.RailwayTableScreenRegistry;
import x64test.minecart.MinecartPlusMinecarts;

public final class MinecartPlusClient {
	/**
	 * Only the static initialize is meant to be used.
	 */
	private MinecartPlusClient() {
	}

	public static void initialize() {
		EntityRendererRegistry.register(MinecartPlusMinecarts.COPPER_MINECART,
				context -> new MinecartRenderer(context, ModelLayers.MINECART));
		EntityRendererRegistry.register(MinecartPlusMinecarts.GOLD_MINECART,
				context -> new MinecartRenderer(context, ModelLayers.MINECART));
		EntityRendererRegistry.register(MinecartPlusMinecarts.DIAMOND_MINECART,
				context -> new MinecartRenderer(context, ModelLayers.MINECART));
		EntityRendererRegistry.register(MinecartPlusMinecarts.NETHERITE_MINECART,
				context -> new MinecartRenderer(context, ModelLayers.MINECART));
		RailwayTableScreenRegistry.register();
	}
}
