/*
 * Gives read and clear access to a list of chain segments held by the implementing object.
 */
package x64test.client.render;

import java.util.List;

public interface MinecartChainRenderStateAccess {
    List<MinecartChainSegment> minecartplus$getChainSegments();

    void minecartplus$clearChainSegments();
}
