// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.core;

public enum Direction {
	DOWN, UP, NORTH, SOUTH, WEST, EAST
}
