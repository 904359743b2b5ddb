// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

/**
 * Keeps each textured rectangle it is asked to draw, so that a screen's drawing can be read.
 */
public class GuiGraphics {
	private final List<Blit> blits = new ArrayList<>();

	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
			int textureWidth, int textureHeight) {
		blits.add(new Blit(texture, x, y, u, v, width, height));
	}

	public List<Blit> getBlits() {
		return blits;
	}

	public record Blit(Identifier texture, int x, int y, float u, float v, int width, int height) {
	}
}
