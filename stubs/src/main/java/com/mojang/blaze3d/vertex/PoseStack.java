// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A stack of poses; the stand-in's poses hold a translation only.
 */
public class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.push(new Pose(0.0, 0.0, 0.0));
	}

	public void pushPose() {
		poses.push(last());
	}

	public void popPose() {
		poses.pop();
	}

	public void translate(double x, double y, double z) {
		Pose pose = poses.pop();
		poses.push(new Pose(pose.x() + x, pose.y() + y, pose.z() + z));
	}

	public Pose last() {
		return poses.peek();
	}

	public record Pose(double x, double y, double z) {
	}
}
