// Stand-in for Minecraft (not served by any registry here): the one pipeline the mod draws with.
package net.minecraft.client.renderer;

public enum RenderPipelines {
    GUI_TEXTURED
}
