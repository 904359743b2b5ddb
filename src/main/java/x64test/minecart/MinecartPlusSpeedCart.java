/*
 * Lets a cart report its maximum speed in blocks per second.
 */
package x64test.minecart;

public interface MinecartPlusSpeedCart {
    int minecartplus$getMaxSpeedBlocksPerSecond();
}
