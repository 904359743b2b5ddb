// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayer extends Player {
	private int containerCounter;

	public ServerPlayer(ServerLevel level) {
		super(level);
	}

	/**
	 * Makes the provider's menu for this player and keeps it as the open menu.
	 */
	@Override
	public OptionalInt openMenu(MenuProvider provider) {
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null) {
			return OptionalInt.empty();
		}
		containerMenu = menu;
		return OptionalInt.of(containerCounter);
	}

	/**
	 * A use of a block: with an empty hand the block itself acts.
	 */
	public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
		if (!getItemInHand(hand).isEmpty()) {
			return InteractionResult.PASS;
		}
		return level().getBlockState(hit.getBlockPos()).useWithoutItem(level(), this, hit);
	}
}
