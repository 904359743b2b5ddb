/*
 * Gives every minecart two persisted coupled-cart slots and three synced integer entity ids. The
 * slots are UUIDs written to and read from save data. The integer ids are tracked through
 * SynchedEntityData. The UUID slots act as a short ordered list: adding fills first, then second,
 * and rejects duplicates; removing the first shifts the second into its place. The synced ids are
 * never derived from the UUIDs here. They change only through syncCoupledCartIds and
 * setPendingChainHolderId. Clearing the UUID slots leaves the synced ids untouched.
 */
package x64test.mixin;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x64test.minecart.MinecartCouplingAccessor;

@Mixin(AbstractMinecart.class)
public abstract class AbstractMinecartCouplingMixin implements MinecartCouplingAccessor {
    /**
     * Save-data keys. readUuid turns a missing key into null, so changing these strings makes
     * existing saves load with no couplings.
     */
    @Unique private static final String FIRST_COUPLED_CART_KEY = "MinecartPlusFirstCoupledCart";
    @Unique private static final String SECOND_COUPLED_CART_KEY = "MinecartPlusSecondCoupledCart";

    /**
     * defineId registers a new data slot on AbstractMinecart each time it runs, so these accessors
     * are static and created once at class load. Each one gets its -1 default in
     * defineSynchedData.
     */
    @Unique
    private static final EntityDataAccessor<Integer> FIRST_COUPLED_CART_ID = SynchedEntityData.defineId(
        AbstractMinecart.class,
        EntityDataSerializers.INT
    );

    @Unique
    private static final EntityDataAccessor<Integer> SECOND_COUPLED_CART_ID = SynchedEntityData.defineId(
        AbstractMinecart.class,
        EntityDataSerializers.INT
    );

    /**
     * Synced id of a pending chain holder, kept apart from the two coupled-cart ids. It also
     * defaults to -1.
     */
    @Unique
    private static final EntityDataAccessor<Integer> PENDING_CHAIN_HOLDER_ID = SynchedEntityData.defineId(
        AbstractMinecart.class,
        EntityDataSerializers.INT
    );

    /**
     * Couplings are stored as UUIDs because numeric entity ids are handed out again each time
     * entities load, so only UUIDs survive a save and reload.
     */
    @Unique private UUID minecartplus$firstCoupledCart;
    @Unique private UUID minecartplus$secondCoupledCart;

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void minecartplus$defineSynchedData(SynchedEntityData.Builder builder, CallbackInfo ci) {
        // Every accessor created with defineId must get a default here, or reading it from
        // getEntityData fails.
        builder.define(FIRST_COUPLED_CART_ID, -1);
        builder.define(SECOND_COUPLED_CART_ID, -1);
        builder.define(PENDING_CHAIN_HOLDER_ID, -1);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void minecartplus$readAdditionalSaveData(ValueInput input, CallbackInfo ci) {
        // A missing or malformed value becomes null. Loading therefore always overwrites both
        // slots rather than keeping earlier links.
        minecartplus$firstCoupledCart = minecartplus$readUuid(input, FIRST_COUPLED_CART_KEY);
        minecartplus$secondCoupledCart = minecartplus$readUuid(input, SECOND_COUPLED_CART_KEY);
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void minecartplus$addAdditionalSaveData(ValueOutput output, CallbackInfo ci) {
        // Empty slots are left out of the save, which readUuid later reads back as null.
        if (minecartplus$firstCoupledCart != null) {
            output.putString(FIRST_COUPLED_CART_KEY, minecartplus$firstCoupledCart.toString());
        }
        if (minecartplus$secondCoupledCart != null) {
            output.putString(SECOND_COUPLED_CART_KEY, minecartplus$secondCoupledCart.toString());
        }
    }

    @Override
    public Optional<UUID> minecartplus$getFirstCoupledCart() {
        return Optional.ofNullable(minecartplus$firstCoupledCart);
    }

    @Override
    public Optional<UUID> minecartplus$getSecondCoupledCart() {
        return Optional.ofNullable(minecartplus$secondCoupledCart);
    }

    @Override
    public boolean minecartplus$addCoupledCart(UUID uuid) {
        // Duplicates are rejected before any slot is filled. Calling equals on the argument means
        // a null uuid throws NullPointerException. Example: with first=A and second empty, add(A)
        // returns false, add(B) sets second=B, then add(C) returns false because both slots are
        // full.
        if (uuid.equals(minecartplus$firstCoupledCart) || uuid.equals(minecartplus$secondCoupledCart)) {
            return false;
        }
        if (minecartplus$firstCoupledCart == null) {
            minecartplus$firstCoupledCart = uuid;
            return true;
        }
        if (minecartplus$secondCoupledCart == null) {
            minecartplus$secondCoupledCart = uuid;
            return true;
        }
        return false;
    }

    @Override
    public boolean minecartplus$removeCoupledCart(UUID uuid) {
        // Removing the first link moves the second into its place. Example: first=A and second=B;
        // remove(A) gives first=B and second=null. Unknown uuids return false and change nothing.
        if (uuid.equals(minecartplus$firstCoupledCart)) {
            minecartplus$firstCoupledCart = minecartplus$secondCoupledCart;
            minecartplus$secondCoupledCart = null;
            return true;
        }
        if (uuid.equals(minecartplus$secondCoupledCart)) {
            minecartplus$secondCoupledCart = null;
            return true;
        }
        return false;
    }

    @Override
    public void minecartplus$clearCoupledCarts() {
        // Only the persisted UUIDs are cleared here; the synced ids keep their values until
        // syncCoupledCartIds is called.
        this.minecartplus$firstCoupledCart = null;
        this.minecartplus$secondCoupledCart = null;
    }

    @Override
    public int minecartplus$getFirstCoupledCartId() {
        // Reads the synced value, so it works on both sides as long as the server has set it;
        // otherwise it returns the -1 default.
        return ((Entity)(Object)this).getEntityData().get(FIRST_COUPLED_CART_ID);
    }

    @Override
    public int minecartplus$getSecondCoupledCartId() {
        return ((Entity)(Object)this).getEntityData().get(SECOND_COUPLED_CART_ID);
    }

    /**
     * Both ids are written together, so readers never see one slot updated without the other
     * within a single call.
     */
    @Override
    public void minecartplus$syncCoupledCartIds(int firstId, int secondId) {
        ((Entity)(Object)this).getEntityData().set(FIRST_COUPLED_CART_ID, firstId);
        ((Entity)(Object)this).getEntityData().set(SECOND_COUPLED_CART_ID, secondId);
    }

    @Override
    public int minecartplus$getPendingChainHolderId() {
        return ((Entity)(Object)this).getEntityData().get(PENDING_CHAIN_HOLDER_ID);
    }

    @Override
    public void minecartplus$setPendingChainHolderId(int holderId) {
        ((Entity)(Object)this).getEntityData().set(PENDING_CHAIN_HOLDER_ID, holderId);
    }

    /**
     * Returns null both for an absent key and for text that UUID.fromString rejects, so corrupt
     * save data drops the link instead of failing the load.
     */
    @Unique
    private static UUID minecartplus$readUuid(ValueInput input, String key) {
        Optional<String> value = input.getString(key);
        if (value.isEmpty()) {
            return null;
        }
        try {
            return UUID.fromString(value.get());
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }
}
