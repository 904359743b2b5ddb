/*
 * Works out a server-side speed cap for a minecart from the train it belongs to. It walks the
 * coupling links breadth-first from the cart. For each cart it takes the cart's own top speed or
 * the vanilla game-rule speed, then averages them. A lone vanilla cart gets an empty result.
 * speedCapBlocksPerTick converts a per-second cap to a per-tick value and halves it in water.
 */
package x64test.minecart;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.OptionalDouble;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.gamerules.GameRules;

public final class MinecartPlusSpeedResolver {
    public static final int DEFAULT_VANILLA_SPEED_BLOCKS_PER_SECOND = 8;

    private MinecartPlusSpeedResolver() {
    }

    public static OptionalDouble speedCapBlocksPerSecond(AbstractMinecart minecart, ServerLevel level) {
        List<AbstractMinecart> train = collectTrain(level, minecart);
        boolean coupled = train.size() > 1;
        boolean customCart = minecart instanceof MinecartPlusSpeedCart;
        // A lone custom cart still gets its own speed as the cap.
        if (!coupled && !customCart) {
            return OptionalDouble.empty();
        }

        List<Integer> speeds = new ArrayList<>();
        for (AbstractMinecart trainCart : train) {
            speeds.add(speedFor(trainCart, level));
        }
        // Example: a copper cart (16) coupled to a vanilla cart under a rule value of 8 averages
        // to 12.
        return OptionalDouble.of(averageSpeeds(speeds));
    }

    public static double speedCapBlocksPerTick(AbstractMinecart minecart, ServerLevel level, double speedBlocksPerSecond) {
        // There are 20 ticks per second. For example, 16 blocks per second in water gives 16 * 0.5
        // / 20 = 0.4 per tick.
        double waterMultiplier = minecart.isInWater() ? 0.5 : 1.0;
        return speedBlocksPerSecond * waterMultiplier / 20.0;
    }

    public static double averageSpeeds(Collection<Integer> speeds) {
        if (speeds.isEmpty()) {
            throw new IllegalArgumentException("At least one speed is required");
        }

        // The total is summed in a long, so many large speeds cannot overflow an int.
        long total = 0L;
        for (int speed : speeds) {
            total += speed;
        }
        return (double) total / speeds.size();
    }

    public static boolean hasMinecartSpeedGameRule(GameRules rules) {
        return rules.availableRules().anyMatch(rule -> rule == GameRules.MAX_MINECART_SPEED);
    }

    public static int vanillaSpeedBlocksPerSecond(GameRules rules) {
        // When the max-speed rule is not among the available rules, the speed falls back to 8.
        if (!hasMinecartSpeedGameRule(rules)) {
            return DEFAULT_VANILLA_SPEED_BLOCKS_PER_SECOND;
        }
        return rules.get(GameRules.MAX_MINECART_SPEED);
    }

    private static int speedFor(AbstractMinecart minecart, ServerLevel level) {
        if (minecart instanceof MinecartPlusSpeedCart speedCart) {
            return speedCart.minecartplus$getMaxSpeedBlocksPerSecond();
        }
        return vanillaSpeedBlocksPerSecond(level.getGameRules());
    }

    private static List<AbstractMinecart> collectTrain(ServerLevel level, AbstractMinecart start) {
        List<AbstractMinecart> train = new ArrayList<>();
        Set<UUID> visited = new HashSet<>();
        ArrayDeque<UUID> queue = new ArrayDeque<>();
        queue.add(start.getUUID());

        // The walk stops after MAX_TRAIN_CARTS distinct ids are visited, so the train never
        // exceeds that size. Ids already visited are skipped, so coupling loops do not repeat
        // carts.
        while (!queue.isEmpty() && visited.size() < MinecartCouplingManager.MAX_TRAIN_CARTS) {
            UUID currentId = queue.removeFirst();
            if (!visited.add(currentId)) {
                continue;
            }

            Entity current = entityInLevel(level, currentId);
            // An id whose entity is missing, removed, in another level or not a minecart is
            // dropped, and its links are not followed.
            if (!(current instanceof AbstractMinecart currentMinecart) || currentMinecart.isRemoved()) {
                continue;
            }

            train.add(currentMinecart);
            MinecartCouplingAccessor accessor = (MinecartCouplingAccessor) currentMinecart;
            accessor.minecartplus$getFirstCoupledCart().ifPresent(queue::addLast);
            accessor.minecartplus$getSecondCoupledCart().ifPresent(queue::addLast);
        }

        // If even the start cart was not found by UUID, it alone forms the train. The list is
        // therefore never empty, so averageSpeeds cannot throw.
        if (train.isEmpty()) {
            train.add(start);
        }
        return train;
    }

    private static Entity entityInLevel(ServerLevel level, UUID uuid) {
        Entity entity = level.getEntityInAnyDimension(uuid);
        // Entities found in another dimension are treated as absent.
        return entity == null || entity.level() != level ? null : entity;
    }
}
