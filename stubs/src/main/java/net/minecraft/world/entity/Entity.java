// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
	private final EntityType<?> type;
	private final Level level;
	private final int id = ENTITY_COUNTER.incrementAndGet();
	private final SynchedEntityData entityData;
	private UUID uuid = UUID.randomUUID();
	private Vec3 position = Vec3.ZERO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private AABB boundingBox;
	private boolean onGround;
	private boolean shiftKeyDown;
	private RemovalReason removalReason;
	private Entity vehicle;
	public double xo;
	public double yo;
	public double zo;
	public boolean horizontalCollision;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		setPos(0.0, 0.0, 0.0);
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		defineSynchedData(builder);
		entityData = builder.build();
	}

	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	protected void readAdditionalSaveData(ValueInput input) {
	}

	protected void addAdditionalSaveData(ValueOutput output) {
	}

	public EntityType<?> getType() {
		return type;
	}

	public Level level() {
		return level;
	}

	public int getId() {
		return id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public SynchedEntityData getEntityData() {
		return entityData;
	}

	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
		double half = getBbWidth() / 2.0;
		boundingBox = new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
	}

	public Vec3 position() {
		return position;
	}

	public double getX() {
		return position.x;
	}

	public double getY() {
		return position.y;
	}

	public double getZ() {
		return position.z;
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(position);
	}

	public double distanceToSqr(Vec3 point) {
		return position.subtract(point).lengthSqr();
	}

	/**
	 * Position between the one before the last tick and the current one.
	 */
	public Vec3 getPosition(float partialTick) {
		return new Vec3(xo + (getX() - xo) * partialTick, yo + (getY() - yo) * partialTick, zo + (getZ() - zo) * partialTick);
	}

	public Vec3 getRopeHoldPosition(float partialTick) {
		return getPosition(partialTick).add(0.0, getBbHeight() * 0.5, 0.0);
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 deltaMovement) {
		this.deltaMovement = deltaMovement;
	}

	public void setDeltaMovement(double x, double y, double z) {
		setDeltaMovement(new Vec3(x, y, z));
	}

	public void push(double x, double y, double z) {
		setDeltaMovement(deltaMovement.add(x, y, z));
	}

	/**
	 * Two entities that overlap push each other apart horizontally.
	 */
	public void push(Entity other) {
		double dx = other.getX() - getX();
		double dz = other.getZ() - getZ();
		double distance = Math.sqrt(dx * dx + dz * dz);
		if (distance >= 0.01) {
			// The push is always 0.05 long: dx 0.3 and dz 0.4 give distance 0.5, scale 0.1, so
			// pushes of 0.03 and 0.04; in Minecraft its length depends on the distance.
			double scale = 0.05 / distance;
			push(-dx * scale, 0.0, -dz * scale);
			other.push(dx * scale, 0.0, dz * scale);
		}
	}

	public AABB getBoundingBox() {
		return boundingBox;
	}

	public float getBbWidth() {
		return type.getWidth();
	}

	public float getBbHeight() {
		return type.getHeight();
	}

	public boolean onGround() {
		return onGround;
	}

	public boolean isInWater() {
		// Only the block at the feet counts, and only if it is the water block itself, unlike
		// Minecraft, which checks water across the bounding box.
		return level.getBlockState(blockPosition()).is(Blocks.WATER);
	}

	public boolean isShiftKeyDown() {
		return shiftKeyDown;
	}

	public void setShiftKeyDown(boolean shiftKeyDown) {
		this.shiftKeyDown = shiftKeyDown;
	}

	/**
	 * Moves axis by axis; an axis whose move would enter a solid block is not moved.
	 */
	public void move(MoverType type, Vec3 movement) {
		// Each axis moves fully or not at all, so a blocked entity can stop short of a wall,
		// unlike Minecraft, which clips the move at contact.
		double dy = level.noBlockCollision(this, boundingBox.move(0.0, movement.y, 0.0)) ? movement.y : 0.0;
		double dx = level.noBlockCollision(this, boundingBox.move(movement.x, dy, 0.0)) ? movement.x : 0.0;
		double dz = level.noBlockCollision(this, boundingBox.move(dx, dy, movement.z)) ? movement.z : 0.0;
		horizontalCollision = dx != movement.x || dz != movement.z;
		onGround = movement.y < 0.0 && dy == 0.0;
		setPos(getX() + dx, getY() + dy, getZ() + dz);
	}

	public void tick() {
		xo = getX();
		yo = getY();
		zo = getZ();
	}

	public Entity getVehicle() {
		return vehicle;
	}

	public Entity getRootVehicle() {
		return vehicle == null ? this : vehicle.getRootVehicle();
	}

	/**
	 * Always returns true and adds no passenger to the vehicle, unlike Minecraft, which can
	 * refuse.
	 */
	public boolean startRiding(Entity vehicle) {
		this.vehicle = vehicle;
		return true;
	}

	public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
		ItemEntity item = new ItemEntity(level, getX(), getY() + 0.5, getZ(), stack);
		level.addFreshEntity(item);
		return item;
	}

	public boolean isRemoved() {
		return removalReason != null;
	}

	public void remove(RemovalReason reason) {
		if (removalReason == null) {
			removalReason = reason;
			vehicle = null;
			level.removeEntity(this);
		}
	}

	public void saveWithoutId(ValueOutput output) {
		output.putString("UUID", uuid.toString());
		output.putDouble("X", getX());
		output.putDouble("Y", getY());
		output.putDouble("Z", getZ());
		addAdditionalSaveData(output);
	}

	public void load(ValueInput input) {
		uuid = UUID.fromString(input.getString("UUID").orElse(uuid.toString()));
		setPos(input.getDoubleOr("X", 0.0), input.getDoubleOr("Y", 0.0), input.getDoubleOr("Z", 0.0));
		xo = getX();
		yo = getY();
		zo = getZ();
		readAdditionalSaveData(input);
	}

	public enum RemovalReason {
		KILLED(true),
		DISCARDED(true),
		UNLOADED_TO_CHUNK(false),
		UNLOADED_WITH_PLAYER(false),
		CHANGED_DIMENSION(false);

		private final boolean destroy;

		RemovalReason(boolean destroy) {
			this.destroy = destroy;
		}

		public boolean shouldDestroy() {
			return destroy;
		}
	}
}
