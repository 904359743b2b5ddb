// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	private final List<Component> overlayMessages = new ArrayList<>();
	private ItemStack offhand = ItemStack.EMPTY;
	private GameType gameMode = GameType.SURVIVAL;
	public AbstractContainerMenu containerMenu;

	public Player(Level level) {
		super(EntityType.PLAYER, level);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : offhand;
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND) {
			// The game writes the main-hand stack into the selected slot and leaves the selection
			// as it is; this stub always writes slot 0 and selects it.
			inventory.setItem(0, stack);
			inventory.setSelectedSlot(0);
		} else {
			offhand = stack;
		}
	}

	public boolean isCreative() {
		return gameMode == GameType.CREATIVE;
	}

	public void setGameMode(GameType gameMode) {
		this.gameMode = gameMode;
	}

	public void sendOverlayMessage(Component message) {
		overlayMessages.add(message);
	}

	public List<Component> getOverlayMessages() {
		return overlayMessages;
	}

	public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
		ItemEntity item = new ItemEntity(level(), getX(), getY() + 1.2, getZ(), stack);
		level().addFreshEntity(item);
		return item;
	}

	/**
	 * The game opens the menu and returns its container id; this stub opens nothing and always
	 * returns empty.
	 */
	public OptionalInt openMenu(MenuProvider provider) {
		return OptionalInt.empty();
	}

	/**
	 * A use of an entity: the registered callbacks answer first, the entity itself acts on none here.
	 */
	public InteractionResult interactOn(Entity entity, InteractionHand hand) {
		return UseEntityCallback.EVENT.invoker().interact(this, level(), hand, entity, new EntityHitResult(entity));
	}
}
