/*
 * Overrides the minecart's maximum speed at HEAD. A cap from MinecartPlusSpeedResolver takes
 * priority. Without one, levels that lack the minecart speed game rule use the resolver's default
 * vanilla speed. Only when that rule exists does vanilla getMaxSpeed run. Every cap is given in
 * blocks per second and converted to a per-tick value by speedCapBlocksPerTick.
 */
package x64test.mixin;

import java.util.OptionalDouble;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import x64test.minecart.MinecartPlusSpeedResolver;

@Mixin(AbstractMinecart.class)
public abstract class AbstractMinecartSpeedCapMixin {
    @Inject(method = "getMaxSpeed", at = @At("HEAD"), cancellable = true)
    private void minecartplus$applyCustomSpeedCap(ServerLevel level, CallbackInfoReturnable<Double> cir) {
        AbstractMinecart minecart = (AbstractMinecart)(Object)this;
        OptionalDouble cap = MinecartPlusSpeedResolver.speedCapBlocksPerSecond(minecart, level);
        if (cap.isPresent()) {
            cir.setReturnValue(MinecartPlusSpeedResolver.speedCapBlocksPerTick(minecart, level, cap.getAsDouble()));
            // Returning here keeps the fallback below from overwriting the custom cap.
            return;
        }
        // When the game rule exists, nothing is set, so the vanilla method computes the speed
        // itself.
        if (!MinecartPlusSpeedResolver.hasMinecartSpeedGameRule(level.getGameRules())) {
            cir.setReturnValue(MinecartPlusSpeedResolver.speedCapBlocksPerTick(
                minecart,
                level,
                MinecartPlusSpeedResolver.DEFAULT_VANILLA_SPEED_BLOCKS_PER_SECOND
            ));
        }
    }
}
