// Stand-in for Mojang's DataFixerUpper (not served here): holds only what the mod uses.
package com.mojang.serialization;

/**
 * A codec of a map of named fields; the stand-in encodes and decodes nothing, so it only carries its type.
 */
public abstract class MapCodec<A> {
}
