/*
 * Makes the server level report the minecart improvements feature as enabled. It passes the
 * vanilla enabledFeatures result through MinecartImprovementsFeature.enable, matching the
 * command-building hook.
 */
package x64test.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.flag.FeatureFlagSet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import x64test.minecart.MinecartImprovementsFeature;

@Mixin(ServerLevel.class)
public abstract class ServerLevelMinecartImprovementsMixin {
    @Inject(method = "enabledFeatures", at = @At("RETURN"), cancellable = true)
    private void minecartplus$enableMinecartImprovements(CallbackInfoReturnable<FeatureFlagSet> cir) {
        // Injecting at RETURN lets enable receive the level's computed set, so the other enabled
        // features are passed along to it.
        cir.setReturnValue(MinecartImprovementsFeature.enable(cir.getReturnValue()));
    }
}
