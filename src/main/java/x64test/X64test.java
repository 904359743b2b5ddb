/*
 * Mod entry point that runs the shared setup for sounds, the minecart entity types, items, railway
 * table content and the coupling manager in that order, then logs one line after all of them
 * return.
 */
package x64test;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import x64test.minecart.MinecartCouplingManager;
import x64test.minecart.MinecartPlusItems;
import x64test.minecart.MinecartPlusMinecarts;
import x64test.minecart.MinecartPlusSounds;
import x64test.railway.RailwayTableContent;

public class X64test implements ModInitializer {
	public static final String MOD_ID = "minecart_plus";
	/**
	 * Logger named by MOD_ID.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		MinecartPlusSounds.initialize();
		MinecartPlusMinecarts.initialize();
		MinecartPlusItems.initialize();
		RailwayTableContent.initialize();
		MinecartCouplingManager.initialize();
		LOGGER.info("Minecart Plus initialized");
	}
}
