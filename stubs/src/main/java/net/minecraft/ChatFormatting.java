// Stand-in for Minecraft (not served by any registry here): the one text colour the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xFFAAAAAA);

    public final int color;

    ChatFormatting(int color) {
        this.color = color;
    }
}
