// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class RenderPipelines {
	public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("gui_textured");

	private RenderPipelines() {
	}
}
