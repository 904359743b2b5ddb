/*
 * Immutable record pairing an offset vector and a delta vector with an integer light value.
 */
package x64test.client.render;

import net.minecraft.world.phys.Vec3;

public record MinecartChainSegment(Vec3 offset, Vec3 delta, int light) {
}
