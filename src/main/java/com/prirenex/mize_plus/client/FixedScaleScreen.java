/*
 * Lays out a screen on a fixed 540×340 design canvas that is scaled evenly to fit the window and
 * centred in it. updateUiTransform computes the scale and offsets, and drawing between
 * pushUiTransform and popUiTransform uses design coordinates. Incoming mouse events are mapped
 * back through designX and designY before they reach children, so widgets are built and hit-tested
 * in design units. Example: a 1920×1080 window at GUI scale 2 gives fit = min(3.556, 3.176) =
 * 3.176, uiScale 1.588, offsetX (960 − 857.5)/2 ≈ 51 and offsetY 0.
 */
package com.prirenex.mize_plus.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;

import org.joml.Matrix3x2fStack;

/** Renders a fixed-size UI scaled to the window and maps mouse coordinates into it. */
abstract class FixedScaleScreen extends Screen {
    protected static final int DESIGN_WIDTH = 540;
    protected static final int DESIGN_HEIGHT = 340;

    protected float uiScale;
    private float offsetX;
    private float offsetY;

    protected FixedScaleScreen(Component title) { super(title); }

    protected final void updateUiTransform() {
        float guiScale = (float) minecraft.getWindow().getGuiScale();
        double fit = Math.min(minecraft.getWindow().getWidth() / (double) DESIGN_WIDTH,
            minecraft.getWindow().getHeight() / (double) DESIGN_HEIGHT);
        // The floor of 0.01 keeps the scale positive, so designX and designY never divide by zero,
        // even when the window size is 0.
        uiScale = (float) Math.max(0.01D, fit / guiScale);

        // Offsets are in GUI-scaled units, the same space the pose stack and the mouse events use.
        offsetX = (minecraft.getWindow().getWidth() / guiScale - DESIGN_WIDTH * uiScale) / 2.0F;
        offsetY = (minecraft.getWindow().getHeight() / guiScale - DESIGN_HEIGHT * uiScale) / 2.0F;
    }

    /**
     * sx and sy turn design lengths into GUI units. They are identical because the scale is
     * uniform.
     */
    protected final int sx(float value) { return Math.round(value * uiScale); }
    protected final int sy(float value) { return Math.round(value * uiScale); }
    /**
     * Inverse of the translate-then-scale in pushUiTransform.
     */
    protected final double designX(double screenX) { return (screenX - offsetX) / uiScale; }
    protected final double designY(double screenY) { return (screenY - offsetY) / uiScale; }

    protected final void pushUiTransform(GuiGraphicsExtractor graphics) {
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.translate(offsetX, offsetY);
        pose.scale(uiScale, uiScale);
    }

    protected final void popUiTransform(GuiGraphicsExtractor graphics) {
        graphics.pose().popMatrix();
    }

    @Override
    public final void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The panorama is drawn only when no world is loaded. In-world the game shows behind the
        // dim overlay.
        if (minecraft.level == null) extractPanorama(graphics, delta);
        graphics.fill(0, 0, width, height, 0x99000000);
        minecraft.gui.hud.extractDeferredSubtitles();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        updateUiTransform();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Recomputed before hit-testing so the mapping matches the current window size.
        updateUiTransform();
        return super.mouseClicked(transform(event), doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        return super.mouseReleased(transform(event));
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // Drag deltas are divided by the scale so children see movement in design units.
        return super.mouseDragged(transform(event), dragX / uiScale, dragY / uiScale);
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        double x = designX(mouseX);
        double y = designY(mouseY);
        // Every child gets the move, not just the one under the pointer.
        for (GuiEventListener child : children()) child.mouseMoved(x, y);
    }

    private MouseButtonEvent transform(MouseButtonEvent event) {
        // Builds a new event at the mapped position, keeping the button and modifiers.
        return new MouseButtonEvent(designX(event.x()), designY(event.y()),
            new MouseButtonInfo(event.button(), event.modifiers()));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        double x = designX(mouseX);
        double y = designY(mouseY);
        // The first child that takes the scroll stops the search. Otherwise the scrollList hook
        // runs, which subclasses override and which returns false here.
        for (GuiEventListener child : children())
            if (child.mouseScrolled(x, y, scrollX, scrollY)) return true;
        return scrollList(x, y, scrollY);
    }

    protected boolean scrollList(double mouseX, double mouseY, double verticalAmount) { return false; }
}
