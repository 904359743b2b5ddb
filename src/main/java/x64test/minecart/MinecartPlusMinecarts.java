/*
 * Registers four SpeedMinecart entity types, each built with a fixed top speed in blocks per
 * second. It also maps between entity type, texture, speed and drop item. The registrations run in
 * the static fields when the class loads. initialize has an empty body, but calling it loads the
 * class and so triggers them.
 */
package x64test.minecart;

import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class MinecartPlusMinecarts {
    /**
     * These speeds are repeated in speedFor and itemForSpeed, so all three places must stay in
     * agreement.
     */
    public static final EntityType<SpeedMinecart> COPPER_MINECART = register("copper_minecart", 16);
    public static final EntityType<SpeedMinecart> GOLD_MINECART = register("gold_minecart", 24);
    public static final EntityType<SpeedMinecart> DIAMOND_MINECART = register("diamond_minecart", 32);
    public static final EntityType<SpeedMinecart> NETHERITE_MINECART = register("netherite_minecart", 64);

    private MinecartPlusMinecarts() {
    }

    public static void initialize() {
    }

    public static Identifier textureFor(EntityType<?> entityType) {
        if (entityType == COPPER_MINECART) {
            return id("textures/entity/minecart/copper_minecart.png");
        }
        if (entityType == GOLD_MINECART) {
            return id("textures/entity/minecart/gold_minecart.png");
        }
        if (entityType == DIAMOND_MINECART) {
            return id("textures/entity/minecart/diamond_minecart.png");
        }
        if (entityType == NETHERITE_MINECART) {
            return id("textures/entity/minecart/netherite_minecart.png");
        }
        // Returns null for any type not listed here, so callers must check the result.
        return null;
    }

    public static Optional<Integer> speedFor(EntityType<?> entityType) {
        if (entityType == COPPER_MINECART) {
            return Optional.of(16);
        }
        if (entityType == GOLD_MINECART) {
            return Optional.of(24);
        }
        if (entityType == DIAMOND_MINECART) {
            return Optional.of(32);
        }
        if (entityType == NETHERITE_MINECART) {
            return Optional.of(64);
        }
        // Empty for vanilla and any other entity type. MinecartPlusSpeedResolver relies instead on
        // MinecartPlusSpeedCart for cart speeds.
        return Optional.empty();
    }

    public static Item itemForSpeed(int speed) {
        return switch (speed) {
            case 16 -> MinecartPlusItems.COPPER_MINECART;
            case 24 -> MinecartPlusItems.GOLD_MINECART;
            case 32 -> MinecartPlusItems.DIAMOND_MINECART;
            case 64 -> MinecartPlusItems.NETHERITE_MINECART;
            // Any other speed, including the default of 8, drops a plain vanilla minecart item.
            default -> Items.MINECART;
        };
    }

    private static EntityType<SpeedMinecart> register(String name, int maxSpeedBlocksPerSecond) {
        Identifier id = id(name);
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, id);
        // Each new entity of this type gets the speed captured from this call.
        EntityType<SpeedMinecart> entityType = EntityType.Builder.of(
                        (type, level) -> new SpeedMinecart(type, level, maxSpeedBlocksPerSecond),
                        MobCategory.MISC
                )
                .sized(0.98F, 0.7F)
                .passengerAttachments(0.1875F)
                .clientTrackingRange(8)
                .updateInterval(3)
                .build(key);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, entityType);
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("minecart_plus", path);
    }
}
