/*
 * Decides on the client whether a held iron chain stack should be hidden. It hides the stack only
 * when some minecart in the loaded level names the given player entity id as its pending chain
 * holder. Both public overloads do the same check; one takes the player and the other takes the
 * player's entity id.
 */
package x64test.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import x64test.minecart.MinecartCouplingAccessor;

public final class PendingChainRenderHider {
    private PendingChainRenderHider() {
    }

    public static boolean shouldHideHeldChain(Player player, ItemStack stack) {
        return stack.getItem() == Items.IRON_CHAIN && hasPendingChain(player.getId());
    }

    public static boolean shouldHideHeldChain(int playerEntityId, ItemStack stack) {
        return stack.getItem() == Items.IRON_CHAIN && hasPendingChain(playerEntityId);
    }

    /**
     * Returns false when no client level is loaded. Otherwise it scans every entity offered for
     * rendering, so the cost grows with the number of loaded entities.
     */
    private static boolean hasPendingChain(int playerEntityId) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return false;
        }

        for (Entity entity : level.entitiesForRendering()) {
            if (entity instanceof AbstractMinecart minecart
                    && ((MinecartCouplingAccessor) minecart).minecartplus$getPendingChainHolderId() == playerEntityId) {
                return true;
            }
        }
        return false;
    }
}
