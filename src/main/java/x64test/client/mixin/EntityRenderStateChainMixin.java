/*
 * Adds a list of chain segments to every entity render state, reached through
 * MinecartChainRenderStateAccess. The renderer mixin fills it during extraction and reads it back
 * when submitting geometry.
 */
package x64test.client.mixin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import x64test.client.render.MinecartChainRenderStateAccess;
import x64test.client.render.MinecartChainSegment;

@Mixin(EntityRenderState.class)
public abstract class EntityRenderStateChainMixin implements MinecartChainRenderStateAccess {
	@Unique
	private final List<MinecartChainSegment> minecartplus$chainSegments = new ArrayList<>();

	@Override
	public List<MinecartChainSegment> minecartplus$getChainSegments() {
		// Returns the live list, so callers add to it directly.
		return this.minecartplus$chainSegments;
	}

	@Override
	public void minecartplus$clearChainSegments() {
		this.minecartplus$chainSegments.clear();
	}
}
