// Stand-in for the host (Fabric API): holds only what the mod uses.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;

public final class CreativeModeTabEvents {
	private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyOutput>> EVENTS = new HashMap<>();

	private CreativeModeTabEvents() {
	}

	public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<CreativeModeTab> key) {
		return EVENTS.computeIfAbsent(key, k -> new Event<>(listeners -> output -> listeners.forEach(listener -> listener.modifyOutput(output))));
	}

	@FunctionalInterface
	public interface ModifyOutput {
		void modifyOutput(FabricCreativeModeTabOutput output);
	}
}
