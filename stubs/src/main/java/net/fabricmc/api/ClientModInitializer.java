// Stand-in for the host (Fabric Loader API): holds only what the mod uses.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
