// Stand-in for the host (Fabric API): holds only what the mod uses.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Listeners of one event; the invoker calls them in the order they registered.
 */
public final class Event<T> {
	private final List<T> listeners = new ArrayList<>();
	private final Function<List<T>, T> invokerFactory;

	public Event(Function<List<T>, T> invokerFactory) {
		this.invokerFactory = invokerFactory;
	}

	public void register(T listener) {
		listeners.add(listener);
	}

	public T invoker() {
		return invokerFactory.apply(List.copyOf(listeners));
	}
}
