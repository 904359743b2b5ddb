// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.entity.Entity;

/**
 * Values an entity shares with clients; only values defined while the entity is built can be read or set.
 */
public class SynchedEntityData {
	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	private final Map<Integer, Object> values;

	private SynchedEntityData(Map<Integer, Object> values) {
		this.values = values;
	}

	/**
	 * Ids share one global counter, where Minecraft numbers them per entity class and its
	 * superclasses.
	 */
	public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
		return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(EntityDataAccessor<T> accessor) {
		return (T) values.get(checked(accessor));
	}

	/**
	 * Unlike Minecraft, setting a value here notifies no entity.
	 */
	public <T> void set(EntityDataAccessor<T> accessor, T value) {
		values.put(checked(accessor), value);
	}

	private int checked(EntityDataAccessor<?> accessor) {
		if (!values.containsKey(accessor.id())) {
			throw new IllegalArgumentException("Undefined entity data " + accessor.id());
		}
		return accessor.id();
	}

	public static class Builder {
		private final Map<Integer, Object> values = new HashMap<>();

		public Builder(Entity entity) {
		}

		public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
			if (values.putIfAbsent(accessor.id(), value) != null) {
				throw new IllegalArgumentException("Duplicate entity data " + accessor.id());
			}
			return this;
		}

		public SynchedEntityData build() {
			return new SynchedEntityData(values);
		}
	}
}
