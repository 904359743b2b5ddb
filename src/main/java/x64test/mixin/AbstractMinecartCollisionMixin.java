/*
 * Stops coupled minecarts from colliding with or pushing each other. Both vanilla checks end early
 * whenever MinecartCouplingManager.shouldSkipCoupledMinecartCollision accepts this cart and the
 * other entity.
 */
package x64test.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import x64test.minecart.MinecartCouplingManager;

@Mixin(AbstractMinecart.class)
public abstract class AbstractMinecartCollisionMixin {
    @Inject(method = "canCollideWith", at = @At("HEAD"), cancellable = true)
    private void minecartplus$skipCoupledTrainCollision(Entity other, CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object is needed because at compile time this is the mixin class; at
        // runtime it is the minecart. Setting false at HEAD skips the vanilla collision test.
        if (MinecartCouplingManager.shouldSkipCoupledMinecartCollision((AbstractMinecart)(Object)this, other)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "push", at = @At("HEAD"), cancellable = true)
    private void minecartplus$skipCoupledTrainPush(Entity other, CallbackInfo ci) {
        // Cancelling at HEAD drops the push entirely, so neither cart gains velocity from the
        // other; for any other pair the vanilla push runs unchanged.
        if (MinecartCouplingManager.shouldSkipCoupledMinecartCollision((AbstractMinecart)(Object)this, other)) {
            ci.cancel();
        }
    }
}
