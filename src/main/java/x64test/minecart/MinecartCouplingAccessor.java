/*
 * Holds a minecart's coupling state: the UUIDs of up to two coupled carts, their synced entity
 * ids, and the entity id of a pending chain holder.
 */
package x64test.minecart;

import java.util.Optional;
import java.util.UUID;

public interface MinecartCouplingAccessor {
    Optional<UUID> minecartplus$getFirstCoupledCart();

    Optional<UUID> minecartplus$getSecondCoupledCart();

    boolean minecartplus$addCoupledCart(UUID cartId);

    boolean minecartplus$removeCoupledCart(UUID cartId);

    void minecartplus$clearCoupledCarts();

    int minecartplus$getFirstCoupledCartId();

    int minecartplus$getSecondCoupledCartId();

    void minecartplus$syncCoupledCartIds(int firstCartId, int secondCartId);

    int minecartplus$getPendingChainHolderId();

    void minecartplus$setPendingChainHolderId(int holderId);
}
