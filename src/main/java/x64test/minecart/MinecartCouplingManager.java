/*
 * Lets players couple minecarts into trains with iron chains on a Fabric server and keeps coupled
 * carts moving together. A sneaking use with a chain first picks a cart, which is stored per
 * player in a shared static map as a pending chain. A second use links the two carts by storing
 * each other's UUID through MinecartCouplingAccessor, and an axe removes every link of a cart.
 * After each level tick, pending chains pull their cart toward the holding player, coupled carts
 * resolve their neighbours' entity ids, and repeated passes of the MinecartCouplingPhysics solver
 * pull coupled pairs back into range. Blocked trains on powered rails rebound, and off-rail train
 * carts are damped. initialize must run before any of this happens.
 */
package x64test.minecart;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PoweredRailBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only static state and helpers and is never instantiated; every link is stored on the carts
 * themselves.
 */
public final class MinecartCouplingManager {
    /**
     * Upper bound on carts in one train, enforced when linking two trains; it also caps the
     * breadth-first walks used during ticks.
     */
    public static final int MAX_TRAIN_CARTS = 16;

    /**
     * One constraint pass corrects each coupled pair once, and fixing one pair can stretch the
     * next pair along the train, so repeated passes let corrections spread down longer trains.
     */
    private static final int COUPLING_CONSTRAINT_ITERATIONS = 4;

    /**
     * The rebound speed is clamped between this floor and the following ceiling, so a stalled
     * train still gets pushed back at a usable speed.
     */
    private static final double TRAIN_REBOUND_START_SPEED = 0.12D;
    private static final double TRAIN_REBOUND_MAX_SPEED = 0.35D;
    /**
     * Horizontal speed below this counts as standing still, and the same value is the least push
     * toward the blocked end that counts as intent.
     */
    private static final double TRAIN_REBOUND_INTENT_THRESHOLD = 0.001D;
    /**
     * Distance the bounding box is shifted on each horizontal axis to test for an adjacent solid
     * block.
     */
    private static final double TRAIN_BLOCK_PROBE_DISTANCE = 0.04D;

    /**
     * Maps a player UUID to the cart that player picked first and to whether a chain item was
     * taken for it; a player has at most one pending chain because each put replaces the old
     * entry.
     */
    private static final Map<UUID, PendingChain> PENDING_CART_BY_PLAYER = new ConcurrentHashMap<>();

    private MinecartCouplingManager() {
    }

    /**
     * Registers the use handler and the end-of-level-tick hook, and each call adds the listeners
     * again, so calling it twice would run every tick step twice.
     */
    public static void initialize() {
        UseEntityCallback.EVENT.register(MinecartCouplingManager::onUseEntity);
        ServerTickEvents.END_LEVEL_TICK.register(MinecartCouplingManager::tickLevel);
    }

    /**
     * Only sneaking uses on a minecart are handled, and an axe takes priority over chain handling
     * on both sides. The client answers SUCCESS for the cases the server will act on, using the
     * holder id synced on the cart instead of the server map.
     */
    private static InteractionResult onUseEntity(Player player, Level level, InteractionHand hand, Entity entity, EntityHitResult hit) {
        if (!(entity instanceof AbstractMinecart minecart) || !player.isShiftKeyDown()) {
            return InteractionResult.PASS;
        }

        ItemStack stack = player.getItemInHand(hand);
        if (stack.is(ItemTags.AXES)) {
            return handleAxe(player, level, minecart);
        }

        if (level.isClientSide()) {
            // An empty hand is accepted because a player holding a pending chain may click the
            // second cart without a chain in hand.
            if (isPendingCart(player, minecart) || stack.getItem() == Items.IRON_CHAIN || stack.isEmpty()) {
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.PASS;
        }

        if (isPendingCart(player, minecart)) {
            return handlePendingChainCancel(player, (ServerLevel) level);
        }

        // Without a pending chain, the player must be holding an iron chain to start one.
        if (!hasPendingChain(player) && stack.getItem() != Items.IRON_CHAIN) {
            return InteractionResult.PASS;
        }
        return handleChain(player, level, hand, minecart);
    }

    /**
     * Removes all links of the clicked cart, dropping one chain per link, and also cancels this
     * player's own pending chain with its item returned. It reports success only when at least one
     * link was removed, although the pending chain is cleared either way.
     */
    private static InteractionResult handleAxe(Player player, Level level, AbstractMinecart minecart) {
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        int removed = detachAll((ServerLevel) level, minecart, true);
        clearPendingCart((ServerLevel) level, player.getUUID(), PendingClearAction.RETURN_TO_PLAYER);
        if (removed > 0) {
            player.sendOverlayMessage(Component.literal("Minecart chain detached"));
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.PASS;
    }

    /**
     * Ends the player's pending chain and refunds its item only if one was taken; creative
     * selections refund nothing.
     */
    private static InteractionResult handlePendingChainCancel(Player player, ServerLevel level) {
        clearPendingCart(level, player.getUUID(), PendingClearAction.RETURN_TO_PLAYER);
        playChainUnhookSound(level, player.position());
        player.sendOverlayMessage(Component.literal("Minecart chain returned"));
        return InteractionResult.SUCCESS_SERVER;
    }

    /**
     * Works as a small state machine over the player's pending entry. With no entry, it takes a
     * chain and picks this cart. Clicking the same cart cancels. If the first cart has vanished
     * from this level, the pending chain moves to the clicked cart. Otherwise it tries to link the
     * two carts.
     */
    private static InteractionResult handleChain(Player player, Level level, InteractionHand hand, AbstractMinecart minecart) {
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        ServerLevel serverLevel = (ServerLevel) level;
        UUID playerId = player.getUUID();
        UUID clickedId = minecart.getUUID();
        PendingChain pending = PENDING_CART_BY_PLAYER.get(playerId);
        UUID pendingId = pending == null ? null : pending.cartId();

        if (pendingId == null) {
            // Returns false in creative, and the flag stays with the pending entry so that
            // cancelling later does not hand out a chain that was never taken.
            boolean consumed = consumeChain(player, hand);
            selectPendingCart(serverLevel, playerId, minecart, player.getId(), consumed);
            playChainAttachmentSound(serverLevel, minecart.position());
            player.sendOverlayMessage(Component.literal("Chain attached to first minecart"));
            return InteractionResult.SUCCESS_SERVER;
        }

        if (pendingId.equals(clickedId)) {
            return handlePendingChainCancel(player, serverLevel);
        }

        Entity pendingEntity = entityInLevel(serverLevel, pendingId);
        if (!(pendingEntity instanceof AbstractMinecart firstMinecart) || firstMinecart.isRemoved()) {
            // The earlier consumed flag carries over, so the one chain taken at first selection is
            // still the one refunded or dropped later.
            selectPendingCart(serverLevel, playerId, minecart, player.getId(), pending.consumed());
            playChainAttachmentSound(serverLevel, minecart.position());
            player.sendOverlayMessage(Component.literal("First minecart is gone; chain moved to this minecart"));
            return InteractionResult.SUCCESS_SERVER;
        }

        LinkResult result = tryLink(serverLevel, firstMinecart, minecart);
        if (result == LinkResult.SUCCESS) {
            // NONE because the chain now exists as the link itself, and detaching the link later
            // drops the chain.
            clearPendingCart(serverLevel, playerId, PendingClearAction.NONE);
            playChainAttachmentSound(serverLevel, minecart.position());
            player.sendOverlayMessage(Component.literal("Minecarts chained"));
            return InteractionResult.SUCCESS_SERVER;
        }

        // On any failed link the chain moves to the clicked cart, and the result's message tells
        // the player why the link was refused.
        selectPendingCart(serverLevel, playerId, minecart, player.getId(), pending.consumed());
        playChainAttachmentSound(serverLevel, minecart.position());
        player.sendOverlayMessage(Component.literal(result.message));
        return InteractionResult.SUCCESS_SERVER;
    }

    /**
     * Checks run in order: identical cart, existing link, free coupler slots, loop, then size. For
     * example, a train of 10 and a train of 7 total 17, which exceeds 16 and is refused, while 8
     * and 8 are allowed. Each cart stores the other's UUID so links stay symmetric, and syncCart
     * then updates both carts' entity ids.
     */
    public static LinkResult tryLink(ServerLevel level, AbstractMinecart first, AbstractMinecart second) {
        if (first == second || first.getUUID().equals(second.getUUID())) {
            return LinkResult.SAME_CART;
        }
        if (isLinked(first, second.getUUID())) {
            return LinkResult.ALREADY_LINKED;
        }
        // Each cart holds at most two links, so a connected train can only be a chain of carts
        // with two ends, never a branch.
        if (degree(first) >= 2 || degree(second) >= 2) {
            return LinkResult.NO_FREE_COUPLER;
        }
        // Linking two carts that are already connected would close a cycle.
        if (sameTrain(level, first, second)) {
            return LinkResult.ALREADY_IN_TRAIN;
        }

        int combinedSize = trainSize(level, first) + trainSize(level, second);
        if (combinedSize > MAX_TRAIN_CARTS) {
            return LinkResult.TRAIN_TOO_LONG;
        }

        ((MinecartCouplingAccessor) first).minecartplus$addCoupledCart(second.getUUID());
        ((MinecartCouplingAccessor) second).minecartplus$addCoupledCart(first.getUUID());
        syncCart(level, first);
        syncCart(level, second);
        return LinkResult.SUCCESS;
    }

    /**
     * True when a cart meets another cart, or an entity riding a cart, from its own train, so
     * coupled carts do not collide with each other.
     */
    public static boolean shouldSkipCoupledMinecartCollision(AbstractMinecart first, Entity second) {
        AbstractMinecart other = collisionMinecart(second);
        return other != null && areInSameCoupledTrain(first, other);
    }

    /**
     * Resolves both entities to carts, using the entity itself, its vehicle or its root vehicle,
     * and skips pushing only when both resolve to carts in the same train.
     */
    public static boolean shouldSkipCoupledTrainEntityPush(Entity first, Entity second) {
        AbstractMinecart firstCart = collisionMinecart(first);
        AbstractMinecart secondCart = collisionMinecart(second);
        return firstCart != null && secondCart != null && areInSameCoupledTrain(firstCart, secondCart);
    }

    /**
     * Cheap degree checks avoid the train walk for uncoupled carts. The walk needs a ServerLevel,
     * so on the client this always returns false. A coupled cart compared with itself returns true
     * because the walk includes its start.
     */
    private static boolean areInSameCoupledTrain(AbstractMinecart first, AbstractMinecart other) {
        if (first.isRemoved() || other.isRemoved() || degree(first) == 0) {
            return false;
        }
        if (other != first && degree(other) == 0) {
            return false;
        }
        return first.level() instanceof ServerLevel level && other.level() == level && sameTrain(level, first, other);
    }

    /**
     * Clears this cart's side of each link and removes this cart from each neighbour found in the
     * level. It cancels any player's pending chain held on this cart, dropping that item at the
     * cart. With dropChains set, it drops one chain per distinct neighbour UUID, which is also the
     * returned count.
     */
    public static int detachAll(ServerLevel level, AbstractMinecart minecart, boolean dropChains) {
        MinecartCouplingAccessor accessor = (MinecartCouplingAccessor) minecart;
        Set<UUID> neighbours = new HashSet<>();
        accessor.minecartplus$getFirstCoupledCart().ifPresent(neighbours::add);
        accessor.minecartplus$getSecondCoupledCart().ifPresent(neighbours::add);

        for (UUID neighbourId : neighbours) {
            Entity entity = entityInLevel(level, neighbourId);
            if (entity instanceof AbstractMinecart neighbour) {
                ((MinecartCouplingAccessor) neighbour).minecartplus$removeCoupledCart(minecart.getUUID());
                syncCart(level, neighbour);
            }
        }

        accessor.minecartplus$clearCoupledCarts();
        accessor.minecartplus$setPendingChainHolderId(-1);
        boolean removedCoupledLinks = !neighbours.isEmpty();

        // Iterates over a copy because clearPendingCart removes entries from the map during the
        // loop.
        for (var entry : Set.copyOf(PENDING_CART_BY_PLAYER.entrySet())) {
            if (entry.getValue().cartId().equals(minecart.getUUID())) {
                clearPendingCart(level, entry.getKey(), PendingClearAction.DROP_AT_CART);
            }
        }

        syncCart(level, minecart);
        if (removedCoupledLinks) {
            playMinecartUncoupleSound(level, minecart.position());
        }

        if (dropChains) {
            for (int i = 0; i < neighbours.size(); i++) {
                minecart.spawnAtLocation(level, new ItemStack(Items.IRON_CHAIN));
            }
        }
        return neighbours.size();
    }

    /**
     * Turns the cart's stored neighbour UUIDs into numeric entity ids and hands both to the
     * accessor, using -1 for an empty slot or a neighbour not present in this level.
     */
    public static void syncCart(ServerLevel level, AbstractMinecart minecart) {
        MinecartCouplingAccessor accessor = (MinecartCouplingAccessor) minecart;
        int firstId = entityId(level, accessor.minecartplus$getFirstCoupledCart());
        int secondId = entityId(level, accessor.minecartplus$getSecondCoupledCart());
        accessor.minecartplus$syncCoupledCartIds(firstId, secondId);
    }

    private static int entityId(ServerLevel level, Optional<UUID> uuid) {
        if (uuid.isEmpty()) {
            return -1;
        }
        Entity entity = entityInLevel(level, uuid.get());
        return entity == null ? -1 : entity.getId();
    }

    /**
     * Pending pulls run first, then every cart's neighbour ids are refreshed. A rebound pass runs
     * before the constraint passes, and another runs after them, because a rebound overwrites
     * horizontal velocity; a blocked powered train therefore ends the tick with the rebound speed
     * rather than the constraint-adjusted one. Off-rail damping runs last.
     */
    private static void tickLevel(ServerLevel level) {
        tickPendingChains(level);

        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof AbstractMinecart minecart && !entity.isRemoved()) {
                syncCart(level, minecart);
            }
        }

        tickPoweredTrainRebounds(level);

        for (int iteration = 0; iteration < COUPLING_CONSTRAINT_ITERATIONS; iteration++) {
            tickCoupledConstraints(level);
        }

        tickPoweredTrainRebounds(level);
        tickOffRailTrainDamping(level);
    }

    /**
     * Corrects each coupled pair once per pass, whichever of its two carts the entity loop reaches
     * first.
     */
    private static void tickCoupledConstraints(ServerLevel level) {
        Set<UUID> processed = new HashSet<>();
        for (Entity entity : level.getAllEntities()) {
            if (!(entity instanceof AbstractMinecart minecart) || entity.isRemoved()) {
                continue;
            }
            for (UUID neighbourId : coupledIds(minecart)) {
                String key = orderedKey(minecart.getUUID(), neighbourId);
                // Both carts see the same ordered key, so hashing it into a name-based UUID gives
                // one set entry per pair and blocks the second visit.
                if (!processed.add(UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)))) {
                    continue;
                }
                Entity neighbour = entityInLevel(level, neighbourId);
                if (neighbour instanceof AbstractMinecart other && !other.isRemoved()) {
                    // A broken constraint has already removed the link, and no other handling
                    // follows either way.
                    if (applyConstraint(level, minecart, other)) {
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Every level tick walks the whole map but acts only on entries whose cart is in this level;
     * carts in other levels are handled by their own level's tick.
     */
    private static void tickPendingChains(ServerLevel level) {
        for (var entry : Set.copyOf(PENDING_CART_BY_PLAYER.entrySet())) {
            Entity held = entityInLevel(level, entry.getValue().cartId());
            if (!(held instanceof AbstractMinecart minecart) || held.isRemoved()) {
                continue;
            }
            Player player = level.getPlayerInAnyDimension(entry.getKey());
            // A holder who is offline, removed or in another level loses the chain, which drops at
            // the cart.
            if (player == null || player.level() != level || player.isRemoved()) {
                clearPendingCart(level, entry.getKey(), PendingClearAction.DROP_AT_CART);
                playChainUnhookSound(level, minecart.position());
                continue;
            }

            MinecartCouplingPhysics.Pull pull = MinecartCouplingPhysics.solvePull(
                    centerOf(minecart),
                    minecart.getDeltaMovement(),
                    minecart.getBbWidth(),
                    centerOf(player),
                    player.getDeltaMovement(),
                    player.getBbWidth()
            );
            if (pull.broken()) {
                playChainUnhookSound(level, minecart.position());
                clearPendingCart(level, player.getUUID(), PendingClearAction.DROP_AT_CART);
                player.sendOverlayMessage(Component.literal("Minecart chain broke"));
            } else if (pull.hasCorrection()) {
                // Only the cart receives the velocity change; the player is never moved by the
                // chain.
                minecart.setDeltaMovement(minecart.getDeltaMovement().add(pull.velocityChange()));
            }
        }
    }

    /**
     * Clears any earlier entry with NONE first, so no item is refunded; the consumed flag passed
     * in carries that item over to the new entry. The holder id is the player's entity id, which
     * the client compares in isPendingCart.
     */
    private static void selectPendingCart(ServerLevel level, UUID playerId, AbstractMinecart minecart, int holderId, boolean consumed) {
        clearPendingCart(level, playerId, PendingClearAction.NONE);
        PENDING_CART_BY_PLAYER.put(playerId, new PendingChain(minecart.getUUID(), consumed));
        ((MinecartCouplingAccessor) minecart).minecartplus$setPendingChainHolderId(holderId);
    }

    /**
     * Removes the entry and resets the cart's holder id wherever the cart is. Only a consumed
     * chain produces an item: RETURN_TO_PLAYER gives it to the player and falls back to dropping
     * it at the cart when the player is not found, while DROP_AT_CART drops it at the cart. NONE
     * produces nothing.
     */
    private static void clearPendingCart(ServerLevel level, UUID playerId, PendingClearAction action) {
        PendingChain oldPending = PENDING_CART_BY_PLAYER.remove(playerId);
        if (oldPending == null) {
            return;
        }
        Entity entity = level.getEntityInAnyDimension(oldPending.cartId());
        if (entity instanceof AbstractMinecart oldMinecart) {
            ((MinecartCouplingAccessor) oldMinecart).minecartplus$setPendingChainHolderId(-1);
        }
        if (!oldPending.consumed()) {
            return;
        }
        if (action == PendingClearAction.RETURN_TO_PLAYER) {
            Player player = level.getPlayerInAnyDimension(playerId);
            if (player != null) {
                giveOrDropChain(player);
            } else if (entity instanceof AbstractMinecart oldMinecart) {
                oldMinecart.spawnAtLocation(level, new ItemStack(Items.IRON_CHAIN));
            }
        } else if (action == PendingClearAction.DROP_AT_CART && entity instanceof AbstractMinecart oldMinecart) {
            oldMinecart.spawnAtLocation(level, new ItemStack(Items.IRON_CHAIN));
        }
    }

    /**
     * Returns true only when the solver reports the link as broken, after the pair is detached
     * with a chain drop. Otherwise it applies any corrections: positions go through move, so
     * blocks stop them, and velocity changes are added to the current motion.
     */
    private static boolean applyConstraint(ServerLevel level, AbstractMinecart first, AbstractMinecart second) {
        MinecartCouplingPhysics.Correction correction = MinecartCouplingPhysics.solve(
                centerOf(first),
                first.getDeltaMovement(),
                first.getBbWidth(),
                centerOf(second),
                second.getDeltaMovement(),
                second.getBbWidth()
        );
        if (correction.broken()) {
            detachPair(level, first, second, true);
            return true;
        }
        if (!correction.hasCorrection()) {
            return false;
        }
        moveBy(first, correction.firstPositionChange());
        moveBy(second, correction.secondPositionChange());
        first.setDeltaMovement(first.getDeltaMovement().add(correction.firstVelocityChange()));
        second.setDeltaMovement(second.getDeltaMovement().add(correction.secondVelocityChange()));
        return false;
    }

    /**
     * Handles each train once: every member is marked processed when its train is collected, so
     * later members of the same train are skipped.
     */
    private static void tickPoweredTrainRebounds(ServerLevel level) {
        Set<UUID> processed = new HashSet<>();
        for (Entity entity : level.getAllEntities()) {
            if (!(entity instanceof AbstractMinecart minecart) || minecart.isRemoved() || degree(minecart) == 0) {
                continue;
            }
            if (!processed.add(minecart.getUUID())) {
                continue;
            }

            List<AbstractMinecart> train = collectTrainCarts(level, minecart, MAX_TRAIN_CARTS);
            for (AbstractMinecart trainCart : train) {
                processed.add(trainCart.getUUID());
            }
            applyPoweredTrainRebound(level, train);
        }
    }

    /**
     * Applies only to trains of two or more carts in which some cart sits on a powered rail and at
     * least one cart is blocked. The blocked direction points from the train's centre to the
     * centre of its blocked carts. For example, with carts at x 0, 1 and 2 and only the last
     * blocked, the centres are 1 and 2, so the direction is +x and the train rebounds along -x.
     */
    private static void applyPoweredTrainRebound(ServerLevel level, List<AbstractMinecart> train) {
        if (train.size() < 2 || !hasActivePoweredRail(level, train)) {
            return;
        }

        Vec3 center = Vec3.ZERO;
        Vec3 blockedCenter = Vec3.ZERO;
        Vec3 blockedContactDirection = Vec3.ZERO;
        Vec3 averageVelocity = Vec3.ZERO;
        double maxHorizontalSpeed = 0.0D;
        int blockedCount = 0;

        for (AbstractMinecart cart : train) {
            Vec3 position = centerOf(cart);
            center = center.add(position);
            Vec3 velocity = horizontal(cart.getDeltaMovement());
            averageVelocity = averageVelocity.add(velocity);
            maxHorizontalSpeed = Math.max(maxHorizontalSpeed, velocity.length());

            Vec3 contactDirection = horizontalBlockContactDirection(level, cart);
            if (cart.horizontalCollision || contactDirection.lengthSqr() > 1.0E-6D) {
                blockedCenter = blockedCenter.add(position);
                blockedContactDirection = blockedContactDirection.add(contactDirection);
                blockedCount++;
            }
        }

        if (blockedCount == 0) {
            return;
        }

        center = center.scale(1.0D / train.size());
        blockedCenter = blockedCenter.scale(1.0D / blockedCount);
        averageVelocity = averageVelocity.scale(1.0D / train.size());

        Vec3 blockedDirection = horizontal(blockedCenter.subtract(center));
        // If the blocked carts sit evenly around the centre, the summed contact directions are
        // used instead, and after that the average velocity.
        if (blockedDirection.lengthSqr() < 1.0E-6D) {
            blockedDirection = horizontal(blockedContactDirection);
        }
        if (blockedDirection.lengthSqr() < 1.0E-6D) {
            blockedDirection = horizontal(averageVelocity);
        }
        if (blockedDirection.lengthSqr() < 1.0E-6D) {
            return;
        }
        blockedDirection = blockedDirection.normalize();

        double intentTowardBlockedEnd = averageVelocity.dot(blockedDirection);
        // A moving train that is not heading toward its blocked end keeps its motion. A train at
        // rest, with maximum speed at or below the threshold, still rebounds.
        if (maxHorizontalSpeed > TRAIN_REBOUND_INTENT_THRESHOLD && intentTowardBlockedEnd <= TRAIN_REBOUND_INTENT_THRESHOLD) {
            return;
        }

        Vec3 reboundDirection = blockedDirection.scale(-1.0D);
        // Clamps the fastest cart's speed: 0.05 becomes 0.12, 0.2 stays 0.2, and 0.5 becomes 0.35.
        double reboundSpeed = Math.max(
                TRAIN_REBOUND_START_SPEED,
                Math.min(TRAIN_REBOUND_MAX_SPEED, maxHorizontalSpeed)
        );
        Vec3 reboundVelocity = reboundDirection.scale(reboundSpeed);

        // Every cart gets the same horizontal velocity, so the train moves as one, while each cart
        // keeps its own vertical motion.
        for (AbstractMinecart cart : train) {
            Vec3 oldVelocity = cart.getDeltaMovement();
            cart.setDeltaMovement(reboundVelocity.x, oldVelocity.y, reboundVelocity.z);
        }
    }

    /**
     * Damps each cart of a coupled train that is not over a rail, giving the physics helper the
     * velocity and whether the cart is on the ground; lone carts are not touched.
     */
    private static void tickOffRailTrainDamping(ServerLevel level) {
        Set<UUID> processed = new HashSet<>();
        for (Entity entity : level.getAllEntities()) {
            if (!(entity instanceof AbstractMinecart minecart) || minecart.isRemoved() || degree(minecart) == 0) {
                continue;
            }
            if (!processed.add(minecart.getUUID())) {
                continue;
            }

            for (AbstractMinecart trainCart : collectTrainCarts(level, minecart, MAX_TRAIN_CARTS)) {
                processed.add(trainCart.getUUID());
                if (!isCartOnRail(level, trainCart)) {
                    trainCart.setDeltaMovement(MinecartCouplingPhysics.dampenOffRailVelocity(
                            trainCart.getDeltaMovement(),
                            trainCart.onGround()
                    ));
                }
            }
        }
    }

    /**
     * Adds a unit vector for each side where the shifted box hits a block, so contacts on opposite
     * sides cancel out; a cart touching blocks at both +x and -x gets a zero x component.
     */
    private static Vec3 horizontalBlockContactDirection(ServerLevel level, AbstractMinecart cart) {
        Vec3 direction = Vec3.ZERO;
        if (!level.noBlockCollision(cart, cart.getBoundingBox().move(TRAIN_BLOCK_PROBE_DISTANCE, 0.0D, 0.0D))) {
            direction = direction.add(1.0D, 0.0D, 0.0D);
        }
        if (!level.noBlockCollision(cart, cart.getBoundingBox().move(-TRAIN_BLOCK_PROBE_DISTANCE, 0.0D, 0.0D))) {
            direction = direction.add(-1.0D, 0.0D, 0.0D);
        }
        if (!level.noBlockCollision(cart, cart.getBoundingBox().move(0.0D, 0.0D, TRAIN_BLOCK_PROBE_DISTANCE))) {
            direction = direction.add(0.0D, 0.0D, 1.0D);
        }
        if (!level.noBlockCollision(cart, cart.getBoundingBox().move(0.0D, 0.0D, -TRAIN_BLOCK_PROBE_DISTANCE))) {
            direction = direction.add(0.0D, 0.0D, -1.0D);
        }
        return direction;
    }

    /**
     * True if any cart's current or below rail position holds a powered rail that is switched on.
     */
    private static boolean hasActivePoweredRail(ServerLevel level, List<AbstractMinecart> train) {
        for (AbstractMinecart cart : train) {
            BlockState railState = level.getBlockState(cart.getCurrentBlockPosOrRailBelow());
            if (railState.is(Blocks.POWERED_RAIL) && railState.getValue(PoweredRailBlock.POWERED)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isCartOnRail(ServerLevel level, AbstractMinecart cart) {
        return BaseRailBlock.isRail(level.getBlockState(cart.getCurrentBlockPosOrRailBelow()));
    }

    /**
     * Removes the link from both carts and refreshes their ids. The chain drops at the first cart
     * only when the entity-drops game rule allows it, and the sound plays at the midpoint between
     * the two carts.
     */
    private static void detachPair(ServerLevel level, AbstractMinecart first, AbstractMinecart second, boolean dropChain) {
        ((MinecartCouplingAccessor) first).minecartplus$removeCoupledCart(second.getUUID());
        ((MinecartCouplingAccessor) second).minecartplus$removeCoupledCart(first.getUUID());
        syncCart(level, first);
        syncCart(level, second);
        if (dropChain && level.getGameRules().get(GameRules.ENTITY_DROPS)) {
            first.spawnAtLocation(level, new ItemStack(Items.IRON_CHAIN));
        }
        playMinecartUncoupleSound(level, first.position().add(second.position()).scale(0.5D));
    }

    private static Vec3 centerOf(Entity entity) {
        return entity.getBoundingBox().getCenter();
    }

    private static Vec3 horizontal(Vec3 vector) {
        return new Vec3(vector.x, 0.0D, vector.z);
    }

    /**
     * Skips moves shorter than 1e-5 blocks, because the square root of 1e-10 is 1e-5.
     */
    private static void moveBy(Entity entity, Vec3 delta) {
        if (delta.lengthSqr() <= 1.0E-10D) {
            return;
        }
        entity.move(MoverType.SELF, delta);
    }

    private static void playChainAttachmentSound(ServerLevel level, Vec3 position) {
        playSound(level, position, MinecartPlusSounds.CHAIN_ATTACHMENT);
    }

    private static void playChainUnhookSound(ServerLevel level, Vec3 position) {
        playSound(level, position, MinecartPlusSounds.CHAIN_UNHOOK);
    }

    private static void playMinecartUncoupleSound(ServerLevel level, Vec3 position) {
        playSound(level, position, MinecartPlusSounds.MINECART_UNCOUPLE);
    }

    /**
     * Passing a null player means no player is excluded from hearing the sound.
     */
    private static void playSound(ServerLevel level, Vec3 position, SoundEvent sound) {
        level.playSound(null, position.x, position.y, position.z,
                sound, SoundSource.NEUTRAL, 1.0F, 1.0F);
    }

    /**
     * A set, so the same UUID stored in both slots counts as one neighbour for degree and link
     * checks.
     */
    private static Set<UUID> coupledIds(AbstractMinecart minecart) {
        MinecartCouplingAccessor accessor = (MinecartCouplingAccessor) minecart;
        Set<UUID> ids = new HashSet<>();
        accessor.minecartplus$getFirstCoupledCart().ifPresent(ids::add);
        accessor.minecartplus$getSecondCoupledCart().ifPresent(ids::add);
        return ids;
    }

    private static int degree(AbstractMinecart minecart) {
        return coupledIds(minecart).size();
    }

    private static boolean isLinked(AbstractMinecart minecart, UUID otherId) {
        return coupledIds(minecart).contains(otherId);
    }

    /**
     * Walks one cart past the limit, so a train longer than 16 is still counted accurately instead
     * of stopping at exactly 16.
     */
    private static boolean sameTrain(ServerLevel level, AbstractMinecart first, AbstractMinecart second) {
        return collectTrain(level, first, MAX_TRAIN_CARTS + 1).contains(second.getUUID());
    }

    private static int trainSize(ServerLevel level, AbstractMinecart start) {
        return collectTrain(level, start, MAX_TRAIN_CARTS + 1).size();
    }

    /**
     * Breadth-first search over stored links that returns visited UUIDs, including neighbours that
     * cannot be resolved in this level; their own links are not followed. Duplicate queue entries
     * are discarded by the visited check, and the walk stops once the limit is reached.
     */
    private static Set<UUID> collectTrain(ServerLevel level, AbstractMinecart start, int limit) {
        Set<UUID> visited = new HashSet<>();
        ArrayDeque<UUID> queue = new ArrayDeque<>();
        queue.add(start.getUUID());
        while (!queue.isEmpty() && visited.size() < limit) {
            UUID currentId = queue.removeFirst();
            if (!visited.add(currentId)) {
                continue;
            }
            Entity current = entityInLevel(level, currentId);
            if (!(current instanceof AbstractMinecart currentMinecart)) {
                continue;
            }
            for (UUID next : coupledIds(currentMinecart)) {
                if (!visited.contains(next)) {
                    queue.addLast(next);
                }
            }
        }
        return visited;
    }

    /**
     * Same walk as collectTrain, but it lists only loaded carts that have not been removed.
     * Unresolved ids still count toward the limit, and links are not followed past them.
     */
    private static List<AbstractMinecart> collectTrainCarts(ServerLevel level, AbstractMinecart start, int limit) {
        List<AbstractMinecart> train = new ArrayList<>();
        Set<UUID> visited = new HashSet<>();
        ArrayDeque<UUID> queue = new ArrayDeque<>();
        queue.add(start.getUUID());
        while (!queue.isEmpty() && visited.size() < limit) {
            UUID currentId = queue.removeFirst();
            if (!visited.add(currentId)) {
                continue;
            }
            Entity current = entityInLevel(level, currentId);
            if (!(current instanceof AbstractMinecart currentMinecart) || currentMinecart.isRemoved()) {
                continue;
            }
            train.add(currentMinecart);
            for (UUID next : coupledIds(currentMinecart)) {
                if (!visited.contains(next)) {
                    queue.addLast(next);
                }
            }
        }
        return train;
    }

    /**
     * Puts the smaller UUID first by compareTo, so either order of the pair yields the same key.
     */
    private static String orderedKey(UUID first, UUID second) {
        return first.compareTo(second) <= 0 ? first + ":" + second : second + ":" + first;
    }

    /**
     * Searches all dimensions but returns the entity only if it lives in this level; otherwise it
     * returns null.
     */
    private static Entity entityInLevel(ServerLevel level, UUID uuid) {
        Entity entity = level.getEntityInAnyDimension(uuid);
        return entity != null && entity.level() == level ? entity : null;
    }

    private static AbstractMinecart collisionMinecart(Entity entity) {
        if (entity instanceof AbstractMinecart minecart) {
            return minecart;
        }
        Entity vehicle = entity.getVehicle();
        if (vehicle instanceof AbstractMinecart vehicleMinecart) {
            return vehicleMinecart;
        }
        Entity rootVehicle = entity.getRootVehicle();
        return rootVehicle instanceof AbstractMinecart rootMinecart ? rootMinecart : null;
    }

    /**
     * On the client this compares the holder id synced on the cart with the player's entity id; on
     * the server it compares the cart with the player's pending entry.
     */
    private static boolean isPendingCart(Player player, AbstractMinecart minecart) {
        if (player.level().isClientSide()) {
            return ((MinecartCouplingAccessor) minecart).minecartplus$getPendingChainHolderId() == player.getId();
        }
        PendingChain pending = PENDING_CART_BY_PLAYER.get(player.getUUID());
        return pending != null && pending.cartId().equals(minecart.getUUID());
    }

    private static boolean hasPendingChain(Player player) {
        return PENDING_CART_BY_PLAYER.containsKey(player.getUUID());
    }

    /**
     * Creative players keep their item, and false records that no chain was taken.
     */
    private static boolean consumeChain(Player player, InteractionHand hand) {
        if (player.isCreative()) {
            return false;
        }
        player.getItemInHand(hand).shrink(1);
        return true;
    }

    /**
     * Drops the chain at the player when the inventory cannot take it.
     */
    private static void giveOrDropChain(Player player) {
        ItemStack stack = new ItemStack(Items.IRON_CHAIN);
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    /**
     * Each failure carries the overlay text shown to the player when a link is refused.
     */
    public enum LinkResult {
        SUCCESS("Minecarts chained"),
        SAME_CART("Pick a second minecart"),
        ALREADY_LINKED("Those minecarts are already chained"),
        NO_FREE_COUPLER("That minecart already has two chains"),
        ALREADY_IN_TRAIN("That would loop the train"),
        TRAIN_TOO_LONG("A train can have up to 16 minecarts");

        private final String message;

        LinkResult(String message) {
            this.message = message;
        }
    }

    /**
     * Decides what happens to a consumed chain item when a pending chain ends: nothing, refund it
     * to the player, or drop it at the cart.
     */
    private enum PendingClearAction {
        NONE,
        RETURN_TO_PLAYER,
        DROP_AT_CART
    }

    /**
     * consumed records whether a real chain item was taken, and only then does clearing the entry
     * refund or drop one.
     */
    private record PendingChain(UUID cartId, boolean consumed) {
    }
}
