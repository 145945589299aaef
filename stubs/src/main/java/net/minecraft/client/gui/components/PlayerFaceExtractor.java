// Stand-in for Minecraft (not served by any registry here): a face is a flat square of the skin's colour.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.PlayerInfo;

public final class PlayerFaceExtractor {
    private PlayerFaceExtractor() {}

    public static void extractRenderState(GuiGraphicsExtractor graphics, PlayerInfo.Skin skin, int x, int y, int size) {
        graphics.fill(x, y, x + size, y + size, skin.color());
    }
}
