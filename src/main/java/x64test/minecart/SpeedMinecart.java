/*
 * A standard minecart with a fixed maximum speed set at construction. It uses that speed, through
 * itemForSpeed, to choose both its drop item and its pick-block item.
 */
package x64test.minecart;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.minecart.Minecart;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SpeedMinecart extends Minecart implements MinecartPlusSpeedCart {
    /**
     * Set once per entity from the value passed by its entity type's factory.
     */
    private final int maxSpeedBlocksPerSecond;

    public SpeedMinecart(EntityType<? extends Minecart> entityType, Level level, int maxSpeedBlocksPerSecond) {
        super(entityType, level);
        this.maxSpeedBlocksPerSecond = maxSpeedBlocksPerSecond;
    }

    @Override
    public int minecartplus$getMaxSpeedBlocksPerSecond() {
        return this.maxSpeedBlocksPerSecond;
    }

    @Override
    protected Item getDropItem() {
        // A speed with no matching custom item falls back to the plain minecart item.
        return MinecartPlusMinecarts.itemForSpeed(this.maxSpeedBlocksPerSecond);
    }

    @Override
    public ItemStack getPickResult() {
        return new ItemStack(MinecartPlusMinecarts.itemForSpeed(this.maxSpeedBlocksPerSecond));
    }
}
