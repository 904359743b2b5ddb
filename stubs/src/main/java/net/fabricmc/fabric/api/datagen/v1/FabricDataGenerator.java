// Stand-in for the host (Fabric API): holds only what the mod uses.
package net.fabricmc.fabric.api.datagen.v1;

/**
 * The generator handed to data generation entry points; it runs no providers of its own.
 */
public class FabricDataGenerator {
}
