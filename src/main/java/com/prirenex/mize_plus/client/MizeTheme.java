/*
 * Shared look for the mod's screens: an ARGB palette, drawing helpers for rounded gradient panels,
 * text, item icons and the logo, and one button widget. shell, header, stat and the empty-state
 * helpers use fixed positions in the 540×340 design space of FixedScaleScreen, so they expect the
 * UI transform to be pushed. Each helper builds on rounded, whose per-row colours come from mix,
 * so corners follow the same vertical gradient as the body.
 */
package com.prirenex.mize_plus.client;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

import org.lwjgl.glfw.GLFW;

final class MizeTheme {
    static final Identifier ICON = Identifier.fromNamespaceAndPath("mize_plus", "textures/gui/mize_icon.png");

    /**
     * Colours are ARGB with full alpha.
     */
    static final int TEXT = 0xFFE7F5F4, MUTED = 0xFF91ACB4, TEAL = 0xFF63E5D2, PURPLE = 0xFFC0A4FF;
    static final int GOLD = 0xFFFFCF7A, RED = 0xFFFF929E, EDGE = 0xFF2F515D;

    private MizeTheme() {}

    /**
     * The border comes from filling the full shape in the border colour and then the body inset by
     * one pixel on each side.
     */
    static void panel(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int top, int bottom, int border) {
        rounded(graphics, x, y, width, height, border, border);
        rounded(graphics, x + 1, y + 1, width - 2, height - 2, top, bottom);
    }

    static void rounded(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int top, int bottom) {
        // The radius is at most 5 and never more than half the smaller side. Rows 0, 1 and 2 are
        // inset by 4, 2 and 1 pixels to step the corner, and later rows are not inset.
        int radius = Math.min(5, Math.min(width / 2, height / 2));
        if (width <= 0 || height <= 0) return;
        for (int row = 0; row < radius; row++) {
            int inset = switch (row) {
                case 0 -> 4;
                case 1 -> 2;
                case 2 -> 1;
                default -> 0;
            };
            inset = Math.min(inset, width / 2);
            graphics.fill(x + inset, y + row, x + width - inset, y + row + 1,
                mix(top, bottom, row / (float) height));
            graphics.fill(x + inset, y + height - row - 1, x + width - inset, y + height - row,
                mix(top, bottom, (height - row - 1) / (float) height));
        }
        // The middle band is drawn only when the two corner bands leave rows between them.
        // Example: height 20 and radius 5 give a gradient over rows 5 to 15, from t = 0.25 to t =
        // 0.75.
        if (height > radius * 2) {
            graphics.fillGradient(x, y + radius, x + width, y + height - radius,
                mix(top, bottom, radius / (float) height),
                mix(top, bottom, (height - radius) / (float) height));
        }
    }

    /**
     * Blends each 8-bit channel, alpha included, for t from 0 to 1. Example: mix(0xFF000000,
     * 0xFFFFFFFF, 0.5F) gives 127.5, rounded to 128 per colour channel, so 0xFF808080.
     */
    static int mix(int a, int b, float t) {
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int av = a >>> shift & 0xFF, bv = b >>> shift & 0xFF;
            result |= Math.round(av + (bv - av) * t) << shift;
        }
        return result;
    }

    static void text(GuiGraphicsExtractor graphics, String value, int x, int y, int color) {
        graphics.text(Minecraft.getInstance().font, value, x, y, color, false);
    }

    static void centered(GuiGraphicsExtractor graphics, String value, int centerX, int y, int color) {
        Font font = Minecraft.getInstance().font;
        graphics.text(font, value, centerX - font.width(value) / 2, y, color, false);
    }

    static String fit(String value, int width) {
        Font font = Minecraft.getInstance().font;
        if (font.width(value) <= width) return value;
        // Width for "..." is reserved first, clamped at zero. A very narrow width therefore yields
        // just the ellipsis.
        return font.plainSubstrByWidth(value, Math.max(0, width - font.width("..."))) + "...";
    }

    static void item(GuiGraphicsExtractor graphics, Item item, int x, int y, float pixelSize) {
        var pose = graphics.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        // Items render at 16 pixels, so the scale is pixelSize/16. A pixelSize of 32 draws at 2x.
        pose.scale(pixelSize / 16.0F, pixelSize / 16.0F);
        graphics.item(MenuItemIcons.stack(item), 0, 0);
        pose.popMatrix();
    }

    static void logo(GuiGraphicsExtractor graphics, int x, int y, int size) {
        // Draws the whole 32×32 texture shrunk or stretched into a size-by-size square.
        graphics.blit(RenderPipelines.GUI_TEXTURED, ICON, x, y, 0.0F, 0.0F,
            size, size, 32, 32, 32, 32);
    }

    static void shell(GuiGraphicsExtractor graphics) {
        // The drop shadow is drawn first, offset from the main frame, so the frame is painted over
        // it.
        rounded(graphics, 17, 16, 506, 316, 0x66000000, 0x99000000);
        panel(graphics, 20, 12, 500, 316, 0xFF172C37, 0xFF101B29, EDGE);
        graphics.fillGradient(144, 16, 515, 78, 0x443E3263, 0x003E3263);
        rounded(graphics, 25, 17, 119, 306, 0xFF122831, 0xFF0C1B24);
        graphics.fill(143, 30, 144, 310, 0xFF28434F);
        graphics.fillGradient(144, 42, 145, 250, 0x775FE4D0, 0x003C6E83);
        for (int i = 0; i < 13; i++) {
            // Multiplication runs before the modulo. Example: i = 5 gives 365 % 334 = 31, so x =
            // 192, and 85 % 47 = 38, so y = 61.
            int sx = 161 + i * 73 % 334;
            int sy = 23 + i * 17 % 47;
            // Every third dot (i = 0, 3, 6…) gets the purple tint.
            graphics.fill(sx, sy, sx + 1, sy + 1, i % 3 == 0 ? 0x999C8BD4 : 0x3358C9C1);
        }
        panel(graphics, 62, 29, 44, 37, 0xFF23434B, 0xFF192C3A, 0xFF3B566B);
        logo(graphics, 70, 33, 28);
        centered(graphics, "MIZE PLUS", 84, 75, TEXT);
        centered(graphics, "YOUR QUIET CORNER", 84, 89, MUTED);
    }

    static void header(GuiGraphicsExtractor graphics, String title, String subtitle) {
        var pose = graphics.pose();
        // Translating before scaling keeps the title's top-left corner at (156, 30) while it is
        // drawn 1.25 times larger.
        pose.pushMatrix(); pose.translate(156, 30); pose.scale(1.25F, 1.25F);
        text(graphics, title, 0, 0, TEXT); pose.popMatrix(); text(graphics, subtitle, 156, 51, MUTED);
    }

    static void stat(GuiGraphicsExtractor graphics, int x, Item icon, String value, String label, int color) {
        // Stat cards share the fixed row at y = 78, and callers choose only the x position.
        panel(graphics, x, 78, 111, 36, 0xFF203640, 0xFF172B35, 0xFF304A56);
        item(graphics, icon, x + 8, 88, 16);
        text(graphics, value, x + 31, 84, color);
        text(graphics, label, x + 31, 99, MUTED);
    }

    static void search(GuiGraphicsExtractor graphics, int x, int y, int width, boolean focused) {
        panel(graphics, x, y, width, 24, 0xFF10232D, 0xFF0D1C27, focused ? TEAL : EDGE);
        // These fills draw a small magnifying-glass glyph: a square ring plus a handle at the
        // lower right.
        graphics.fill(x + 9, y + 8, x + 15, y + 9, MUTED);
        graphics.fill(x + 8, y + 9, x + 9, y + 14, MUTED);
        graphics.fill(x + 15, y + 9, x + 16, y + 14, MUTED);
        graphics.fill(x + 9, y + 14, x + 15, y + 15, MUTED);
        graphics.fill(x + 15, y + 15, x + 18, y + 17, MUTED);
    }

    static void empty(GuiGraphicsExtractor graphics, Item icon, String title, String subtitle) {
        // The empty state is centred on x = 330, the middle of the content area to the right of
        // the sidebar.
        panel(graphics, 298, 192, 64, 46, 0xFF203841, 0xFF172632, EDGE);
        item(graphics, icon, 314, 199, 32);
        centered(graphics, title, 330, 249, TEXT);
        centered(graphics, subtitle, 330, 266, MUTED);
    }

    static void emptyWithLogo(GuiGraphicsExtractor graphics, String title, String subtitle) {
        panel(graphics, 298, 192, 64, 46, 0xFF203841, 0xFF172632, EDGE);
        logo(graphics, 314, 199, 32);
        centered(graphics, title, 330, 249, TEXT);
        centered(graphics, subtitle, 330, 266, MUTED);
    }

    enum Style { NORMAL, PRIMARY, DANGER, NAV }

    /**
     * Button widget: style picks the base gradient, the selected supplier marks the current
     * navigation entry, and gear draws a gear glyph in place of the item icon. The shorter
     * constructors fill in an unselected state and no gear.
     */
    static class Action extends AbstractWidget {
        private final Item icon; private final Style style; private final BooleanSupplier selected; private final boolean gear; private final Runnable action;
        Action(int x, int y, int width, int height, String label, Item icon, Style style, Runnable action) {
            this(x, y, width, height, label, icon, style, () -> false, false, action);
        }
        Action(int x, int y, int width, int height, String label, Item icon, Style style, boolean gear,
               Runnable action) { this(x, y, width, height, label, icon, style, () -> false, gear, action); }
        Action(int x, int y, int width, int height, String label, Item icon, Style style, BooleanSupplier selected,
               Runnable action) { this(x, y, width, height, label, icon, style, selected, false, action); }
        Action(int x, int y, int width, int height, String label, Item icon, Style style,
               BooleanSupplier selected, boolean gear, Runnable action) {
            super(x, y, width, height, Component.literal(label)); this.icon = icon; this.style = style;
            this.selected = selected; this.gear = gear; this.action = action;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            boolean hot = isHoveredOrFocused(), selectedNav = selected.getAsBoolean();
            int accent = style == Style.DANGER ? RED : TEAL;
            int top = style == Style.PRIMARY ? 0xFF287C80 : style == Style.DANGER ? 0xFF4A2C3D : 0xFF243C48;
            int bottom = style == Style.PRIMARY ? 0xFF205660 : style == Style.DANGER ? 0xFF302332 : 0xFF192D39;
            // Order matters: selection overrides the style colours, hover then tints toward the
            // accent, and the inactive colours override both.
            if (selectedNav) { top = 0xFF29424D; bottom = 0xFF203440; }
            if (hot && active) { top = MizeTheme.mix(top, accent, 0.16F); bottom = MizeTheme.mix(bottom, accent, 0.09F); }
            if (!active) { top = 0xFF1B2931; bottom = 0xFF15232C; }
            MizeTheme.panel(graphics, getX(), getY(), width, height, top, bottom,
                active && (hot || selectedNav) ? accent : 0xFF34505C);
            if (selectedNav) {
                graphics.fill(getX() + 2, getY() + 6, getX() + 4, getY() + height - 6, TEAL);
            }
            // y centres an 8-pixel text line vertically.
            int textColor = active ? TEXT : MUTED, y = getY() + (height - 8) / 2;
            if (icon == null && !gear) {
                // A label with no icon is centred with 5 pixels of padding per side. With an icon
                // it starts at x + 31, and 40 pixels are reserved.
                MizeTheme.centered(graphics, MizeTheme.fit(getMessage().getString(), width - 10), getX() + width / 2, y, textColor);
            } else {
                if (gear) {
                    MizeTheme.gear(graphics, getX() + 9, getY() + (height - 16) / 2, 16, hot ? TEAL : MUTED);
                } else {
                    MizeTheme.item(graphics, icon, getX() + 9, getY() + (height - 16) / 2, 16);
                }
                MizeTheme.text(graphics, MizeTheme.fit(getMessage().getString(), width - 40), getX() + 31, y, textColor);
            }
        }

        @Override public void onClick(MouseButtonEvent event, boolean doubleClick) { action.run(); }

        @Override
        public boolean keyPressed(KeyEvent event) {
            // Keyboard activation needs the button to be active and focused. It plays the click
            // sound before running the action.
            if (active && isFocused() && (event.key() == GLFW.GLFW_KEY_ENTER
                || event.key() == GLFW.GLFW_KEY_SPACE || event.key() == GLFW.GLFW_KEY_KP_ENTER)) {
                this.playDownSound(Minecraft.getInstance().getSoundManager());
                action.run();
                return true;
            }
            return false;
        }

        @Override protected void updateWidgetNarration(NarrationElementOutput output) { defaultButtonNarrationText(output); }
    }

    static void gear(GuiGraphicsExtractor graphics, int x, int y, int size, int color) {
        // t is the bar half-thickness and c the centre. Example: size 16 gives t = 2 and c = 8, so
        // 4-pixel bars cross over a square from 2 to 14.
        int t = Math.max(1, size / 8), c = size / 2;
        graphics.fill(x + c - t, y, x + c + t, y + size, color);
        graphics.fill(x, y + c - t, x + size, y + c + t, color);
        graphics.fill(x + t, y + t, x + size - t, y + size - t, color);
        int holeSize = Math.max(1, t), holeX = x + c - holeSize;
        int holeY = y + c - holeSize;
        // The dark centre square, 2t wide, is drawn last to punch the hole through the glyph.
        graphics.fill(holeX, holeY, holeX + holeSize * 2, holeY + holeSize * 2, 0xFF1D303B);
    }

}
