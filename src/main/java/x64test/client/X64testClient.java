/*
 * Fabric client entry point; passes all client setup to MinecartPlusClient.
 */
package x64test.client;

import net.fabricmc.api.ClientModInitializer;

public class X64testClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		MinecartPlusClient.initialize();
	}
}
