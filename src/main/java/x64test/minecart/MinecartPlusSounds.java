/*
 * Registers three variable-range sound events under the minecart_plus namespace when the class
 * loads. initialize does nothing itself, but calling it forces that load.
 */
package x64test.minecart;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class MinecartPlusSounds {
    public static final SoundEvent CHAIN_ATTACHMENT = register("chain_attachment");
    public static final SoundEvent CHAIN_UNHOOK = register("chain_unhook");
    public static final SoundEvent MINECART_UNCOUPLE = register("minecart_uncouple");

    private MinecartPlusSounds() {
    }

    public static void initialize() {
    }

    private static SoundEvent register(String name) {
        Identifier id = Identifier.fromNamespaceAndPath("minecart_plus", name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
