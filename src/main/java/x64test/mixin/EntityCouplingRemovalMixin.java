/*
 * Before a minecart is removed on the server for a reason that destroys it, its couplings are
 * detached through MinecartCouplingManager.detachAll.
 */
package x64test.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x64test.minecart.MinecartCouplingManager;

@Mixin(Entity.class)
public abstract class EntityCouplingRemovalMixin {
    @Inject(method = "remove", at = @At("HEAD"))
    private void minecartplus$remove(Entity.RemovalReason reason, CallbackInfo ci) {
        Entity self = (Entity)(Object)this;
        // shouldDestroy is false for unloading and changing dimension, so carts leaving loaded
        // chunks keep their saved couplings. Client-side removals are skipped because only
        // ServerLevel qualifies.
        if (reason.shouldDestroy() && self instanceof AbstractMinecart minecart && self.level() instanceof ServerLevel serverLevel) {
            MinecartCouplingManager.detachAll(serverLevel, minecart, true);
        }
    }
}
