// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
