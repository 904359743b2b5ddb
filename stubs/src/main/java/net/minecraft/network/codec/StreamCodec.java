// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.network.codec;

/**
 * A codec for network data; the stand-in sends nothing over a network, so it only carries its type.
 */
public interface StreamCodec<B, V> {
	@SuppressWarnings("unchecked")
	default <S extends B> StreamCodec<S, V> cast() {
		return (StreamCodec<S, V>) this;
	}
}
