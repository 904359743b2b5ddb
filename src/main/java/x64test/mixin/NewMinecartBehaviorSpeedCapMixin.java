/*
 * Applies the same decision order to NewMinecartBehavior.getMaxSpeed: a resolver cap first, then
 * the default vanilla speed when the level lacks the minecart speed game rule, and otherwise the
 * vanilla result. The method belongs to the behavior object, not the cart, so the cart is fetched
 * through the accessor.
 */
package x64test.mixin;

import java.util.OptionalDouble;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.entity.vehicle.minecart.NewMinecartBehavior;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import x64test.minecart.MinecartPlusSpeedResolver;

@Mixin(NewMinecartBehavior.class)
public abstract class NewMinecartBehaviorSpeedCapMixin {
    @Inject(method = "getMaxSpeed", at = @At("HEAD"), cancellable = true)
    private void minecartplus$applyCustomSpeedCap(ServerLevel level, CallbackInfoReturnable<Double> cir) {
        // The cast works because MinecartBehaviorAccessor is mixed into MinecartBehavior, which
        // NewMinecartBehavior extends.
        AbstractMinecart minecart = ((MinecartBehaviorAccessor)this).minecartplus$getMinecart();
        OptionalDouble cap = MinecartPlusSpeedResolver.speedCapBlocksPerSecond(minecart, level);
        if (cap.isPresent()) {
            cir.setReturnValue(MinecartPlusSpeedResolver.speedCapBlocksPerTick(minecart, level, cap.getAsDouble()));
            // Returning keeps the default fallback from replacing the custom cap.
            return;
        }
        // With the game rule present, no value is set and the vanilla behavior computes the speed.
        if (!MinecartPlusSpeedResolver.hasMinecartSpeedGameRule(level.getGameRules())) {
            cir.setReturnValue(MinecartPlusSpeedResolver.speedCapBlocksPerTick(
                minecart,
                level,
                MinecartPlusSpeedResolver.DEFAULT_VANILLA_SPEED_BLOCKS_PER_SECOND
            ));
        }
    }
}
