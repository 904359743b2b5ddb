package x64test.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import x64test.railway.RailwayTableContent;
import x64test.railway.RailwayTableMenu;

/**
 * Screen of the railway table: the background, a flame that shrinks as the coal burns and an
 * arrow that grows as the craft proceeds. Both progress parts lie right of the background in the
 * same texture.
 */
public class RailwayTableScreen extends AbstractContainerScreen<RailwayTableMenu> {
    private static final Identifier TEXTURE = RailwayTableContent.id("textures/gui/container/railway_table.png");
    private static final int FLAME_SIZE = 14;
    private static final int ARROW_WIDTH = 24;
    private static final int ARROW_HEIGHT = 17;

    public RailwayTableScreen(RailwayTableMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);
        if (menu.isLit()) {
            int flame = (int) Math.ceil(menu.getLitProgress() * (FLAME_SIZE - 1)) + 1;
            guiGraphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos + 56, topPos + 36 + FLAME_SIZE - flame,
                    176.0F, FLAME_SIZE - flame, FLAME_SIZE, flame, 256, 256);
        }
        int arrow = (int) Math.ceil(menu.getCookProgress() * ARROW_WIDTH);
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos + 79, topPos + 34, 176.0F, FLAME_SIZE, arrow, ARROW_HEIGHT, 256, 256);
    }
}
