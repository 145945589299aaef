// Stand-in for Minecraft (not served by any registry here): the stand-in game has no narrator.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
