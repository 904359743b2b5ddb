// Stand-in for the host (Fabric API): holds only what the mod uses.
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * A menu type whose client menu is built from data the server sends when it opens the menu.
 */
public class ExtendedMenuType<T extends AbstractContainerMenu, D> extends MenuType<T> {
	private final ExtendedFactory<T, D> factory;

	public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<?, D> codec) {
		super((containerId, inventory) -> {
			throw new UnsupportedOperationException("An extended menu needs its opening data");
		}, FeatureFlagSet.of());
		this.factory = factory;
	}

	public T create(int containerId, Inventory inventory, D data) {
		return factory.create(containerId, inventory, data);
	}

	@FunctionalInterface
	public interface ExtendedFactory<T extends AbstractContainerMenu, D> {
		T create(int containerId, Inventory inventory, D data);
	}
}
