// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class AbstractMinecart extends Entity {
	private final MinecartBehavior behavior;

	protected AbstractMinecart(EntityType<?> type, Level level) {
		super(type, level);
		behavior = useExperimentalMovement(level) ? new NewMinecartBehavior(this) : new OldMinecartBehavior(this);
	}

	public static boolean useExperimentalMovement(Level level) {
		return level.enabledFeatures().contains(FeatureFlags.MINECART_IMPROVEMENTS);
	}

	public MinecartBehavior getBehavior() {
		return behavior;
	}

	public double getMaxSpeed(ServerLevel level) {
		return behavior.getMaxSpeed(level);
	}

	/**
	 * A cart is solid to every other entity that is not part of its own vehicle stack.
	 */
	public boolean canCollideWith(Entity other) {
		return other != this && !other.isRemoved() && other.getRootVehicle() != getRootVehicle();
	}

	@Override
	public void push(Entity other) {
		if (canCollideWith(other)) {
			super.push(other);
		}
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	/**
	 * The game reads and writes extra cart state, such as a custom display block, in these two
	 * methods; this stub keeps none.
	 */
	@Override
	protected void readAdditionalSaveData(ValueInput input) {
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
	}

	protected abstract Item getDropItem();

	public ItemStack getPickResult() {
		return new ItemStack(getDropItem());
	}

	/**
	 * Breaks the cart: it is killed and, where the rules allow drops, leaves its item.
	 */
	public void destroy(ServerLevel level) {
		// The game also copies the cart's custom name onto the dropped item; this stub drops a
		// plain one.
		remove(RemovalReason.KILLED);
		if (level.getGameRules().get(GameRules.ENTITY_DROPS)) {
			spawnAtLocation(level, new ItemStack(getDropItem()));
		}
	}

	public BlockPos getCurrentBlockPosOrRailBelow() {
		BlockPos pos = blockPosition();
		BlockPos below = pos.below();
		return !BaseRailBlock.isRail(level().getBlockState(pos)) && BaseRailBlock.isRail(level().getBlockState(below)) ? below : pos;
	}
}
