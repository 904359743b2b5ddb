// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * Keeps each vertex it is given, placed by its pose, so that what was drawn can be read.
 */
public class VertexConsumer {
	private final List<Vec3> vertices = new ArrayList<>();

	public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
		vertices.add(new Vec3(pose.x() + x, pose.y() + y, pose.z() + z));
		return this;
	}

	public VertexConsumer setColor(int red, int green, int blue, int alpha) {
		return this;
	}

	public VertexConsumer setUv(float u, float v) {
		return this;
	}

	public VertexConsumer setOverlay(int overlay) {
		return this;
	}

	public VertexConsumer setLight(int light) {
		return this;
	}

	public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
		return this;
	}

	public List<Vec3> getVertices() {
		return vertices;
	}
}
