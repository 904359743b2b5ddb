/*
 * Links the railway table menu type to a factory that builds RailwayTableScreen. It does this by
 * writing a reflective proxy straight into the MenuScreens screen map. The link exists only after
 * register has run. Any reflection failure is rethrown as an IllegalStateException, so
 * registration failures are not silent.
 */
package x64test.client.screen;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

import x64test.railway.RailwayTableContent;
import x64test.railway.RailwayTableMenu;

public final class RailwayTableScreenRegistry {
    private RailwayTableScreenRegistry() {
    }

    public static void register() {
        try {
            // The screen constructor interface is not accessible here, so it is implemented through a proxy
            // and put straight into the screen map.
            Class<?> constructorType = Class.forName("net.minecraft.client.gui.screens.MenuScreens$ScreenConstructor");
            Object constructor = Proxy.newProxyInstance(
                    RailwayTableScreenRegistry.class.getClassLoader(),
                    new Class<?>[]{constructorType},
                    (proxy, method, args) -> {
                        // The proxy answers only create. Its three arguments are cast in order to
                        // menu, inventory and title. Any other interface method, including Object
                        // methods routed through the proxy, throws UnsupportedOperationException.
                        if ("create".equals(method.getName())) {
                            return new RailwayTableScreen(
                                    (RailwayTableMenu) args[0],
                                    (Inventory) args[1],
                                    (Component) args[2]
                            );
                        }
                        throw new UnsupportedOperationException(
                                "Unsupported MenuScreens.ScreenConstructor method: " + method.getName()
                        );
                    }
            );

            // SCREENS is a static field, so get(null) reads it without an instance. A second call
            // replaces the entry already stored for this menu type.
            Field screensField = MenuScreens.class.getDeclaredField("SCREENS");
            screensField.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<MenuType<?>, Object> screens = (Map<MenuType<?>, Object>) screensField.get(null);
            screens.put(RailwayTableContent.RAILWAY_TABLE_MENU, constructor);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Failed to register Railway Table screen", exception);
        }
    }
}
