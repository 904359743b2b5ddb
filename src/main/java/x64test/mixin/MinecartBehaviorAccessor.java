/*
 * Exposes MinecartBehavior's minecart field, so behavior mixins can reach the cart they move.
 */
package x64test.mixin;

import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.entity.vehicle.minecart.MinecartBehavior;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MinecartBehavior.class)
public interface MinecartBehaviorAccessor {
    @Accessor("minecart")
    AbstractMinecart minecartplus$getMinecart();
}
