// Stand-in for the host (Fabric API): holds only what the mod uses.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;

public final class ServerTickEvents {
	public static final Event<EndLevelTick> END_LEVEL_TICK = new Event<>(listeners -> level -> listeners.forEach(listener -> listener.onEndTick(level)));

	private ServerTickEvents() {
	}

	@FunctionalInterface
	public interface EndLevelTick {
		void onEndTick(ServerLevel level);
	}
}
