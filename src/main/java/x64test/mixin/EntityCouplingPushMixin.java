/*
 * Cancels Entity.push at its start whenever MinecartCouplingManager reports that the two entities
 * belong to one coupled train, so the push body never runs for them.
 */
package x64test.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x64test.minecart.MinecartCouplingManager;

@Mixin(Entity.class)
public abstract class EntityCouplingPushMixin {
    /**
     * Riders of carts in one train, like the carts themselves, never push each other.
     */
    @Inject(method = "push(Lnet/minecraft/world/entity/Entity;)V", at = @At("HEAD"), cancellable = true)
    private void minecartplus$skipCoupledTrainEntityPush(Entity other, CallbackInfo ci) {
        // Casting through Object lets the mixin's own this stand for the Entity it is woven into.
        if (MinecartCouplingManager.shouldSkipCoupledTrainEntityPush((Entity)(Object)this, other)) {
            ci.cancel();
        }
    }
}
