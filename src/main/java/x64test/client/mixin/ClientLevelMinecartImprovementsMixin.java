/*
 * After the client level computes its enabled feature flags, replaces the returned set with the
 * result of MinecartImprovementsFeature.enable applied to it. Client code that asks this level for
 * its features then gets the adjusted set.
 */
package x64test.client.mixin;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.flag.FeatureFlagSet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import x64test.minecart.MinecartImprovementsFeature;

@Mixin(ClientLevel.class)
public abstract class ClientLevelMinecartImprovementsMixin {
	@Inject(method = "enabledFeatures", at = @At("RETURN"), cancellable = true)
	private void minecartplus$enableMinecartImprovements(CallbackInfoReturnable<FeatureFlagSet> cir) {
		cir.setReturnValue(MinecartImprovementsFeature.enable(cir.getReturnValue()));
	}
}
