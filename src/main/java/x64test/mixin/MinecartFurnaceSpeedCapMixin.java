/*
 * Applies the resolver's speed cap to furnace minecarts when one is present. Otherwise
 * MinecartFurnace.getMaxSpeed runs unchanged. There is no game-rule fallback here, unlike the
 * general minecart mixin.
 */
package x64test.mixin;

import java.util.OptionalDouble;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.entity.vehicle.minecart.MinecartFurnace;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import x64test.minecart.MinecartPlusSpeedResolver;

@Mixin(MinecartFurnace.class)
public abstract class MinecartFurnaceSpeedCapMixin {
    @Inject(method = "getMaxSpeed", at = @At("HEAD"), cancellable = true)
    private void minecartplus$applyCoupledTrainSpeedCap(ServerLevel level, CallbackInfoReturnable<Double> cir) {
        // The cast through Object is needed because the mixin class is not a minecart at compile
        // time.
        AbstractMinecart minecart = (AbstractMinecart)(Object)this;
        OptionalDouble cap = MinecartPlusSpeedResolver.speedCapBlocksPerSecond(minecart, level);
        if (cap.isPresent()) {
            // The cap is converted from blocks per second to a per-tick value before it replaces
            // the vanilla return.
            cir.setReturnValue(MinecartPlusSpeedResolver.speedCapBlocksPerTick(minecart, level, cap.getAsDouble()));
        }
    }
}
