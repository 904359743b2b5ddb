// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
