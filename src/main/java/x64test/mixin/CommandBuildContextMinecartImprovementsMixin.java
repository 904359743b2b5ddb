/*
 * Makes command building treat the minecart improvements feature as enabled. It rewrites what the
 * anonymous first inner class of CommandBuildContext reports from enabledFeatures.
 */
package x64test.mixin;

import net.minecraft.world.flag.FeatureFlagSet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import x64test.minecart.MinecartImprovementsFeature;

@Mixin(targets = "net.minecraft.commands.CommandBuildContext$1")
public abstract class CommandBuildContextMinecartImprovementsMixin {
    @Inject(method = "enabledFeatures", at = @At("RETURN"), cancellable = true)
    private void minecartplus$enableMinecartImprovements(CallbackInfoReturnable<FeatureFlagSet> cir) {
        // At RETURN the vanilla feature set is already computed, so enable gets that set rather
        // than building one from scratch.
        cir.setReturnValue(MinecartImprovementsFeature.enable(cir.getReturnValue()));
    }
}
