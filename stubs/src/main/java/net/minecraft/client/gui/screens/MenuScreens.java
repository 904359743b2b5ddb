// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
	private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

	/**
	 * Opens the screen of a menu the server opened: the client menu is built (an extended type's from
	 * the opening data), then the screen registered for its type becomes the current screen.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId, Component title, Object openingData) {
		ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(type);
		if (constructor == null) {
			throw new IllegalStateException("No screen registered for menu type " + type);
		}
		Inventory inventory = minecraft.player.getInventory();
		T menu = type instanceof ExtendedMenuType<T, ?> extended
				? ((ExtendedMenuType<T, Object>) extended).create(containerId, inventory, openingData)
				: type.create(containerId, inventory);
		minecraft.player.containerMenu = menu;
		minecraft.setScreen(constructor.create(menu, inventory, title));
	}

	interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
		U create(T menu, Inventory inventory, Component title);
	}
}
