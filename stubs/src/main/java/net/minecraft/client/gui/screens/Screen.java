// Stand-in for Minecraft (not served by any registry here): a screen with its widgets. A click goes
// to the widget under the pointer and focuses it, Esc calls onClose(), Tab moves the focus, other
// keys and typed characters go to the focused widget.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen implements GuiEventListener {
    private static final int KEY_TAB = 258;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final Component title;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Called each time the screen is shown: its widgets are built anew. */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        font = minecraft.font;
        resize(width, height);
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    protected void removeWidget(AbstractWidget widget) {
        children.remove(widget);
        if (focused == widget) setFocused(null);
    }

    protected void clearWidgets() {
        children.clear();
        focused = null;
    }

    public List<? extends GuiEventListener> children() {
        return children;
    }

    protected void setInitialFocus(AbstractWidget widget) {
        setFocused(widget);
    }

    private void setFocused(AbstractWidget widget) {
        if (focused != null) focused.setFocused(false);
        focused = widget;
        if (widget != null) widget.setFocused(true);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget child : children) {
            if (child.mouseClicked(event, doubleClick)) {
                setFocused(children.contains(child) ? child : null);
                return true;
            }
        }
        setFocused(null);
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Esc always closes here; Minecraft's Screen first asks shouldCloseOnEsc, which a screen
        // can turn off.
        if (event.key() == InputConstants.KEY_ESCAPE) {
            onClose();
            return true;
        }
        if (focused != null && focused.keyPressed(event)) return true;
        if (event.key() != KEY_TAB || children.isEmpty()) return false;
        // Tab only moves forward through the widgets in the order added, wrapping round, and Shift
        // is ignored; Minecraft's navigation goes back with Shift+Tab.
        setFocused(children.get((children.indexOf(focused) + 1) % children.size()));
        return true;
    }

    @Override
    public boolean charTyped(char character) {
        return focused != null && focused.charTyped(character);
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The panorama is drawn even while a world is joined; Minecraft's Screen draws it only
        // with no world, and blurs what lies behind otherwise.
        extractPanorama(graphics, delta);
    }

    /** The title screen's backdrop: a plain gradient in the stand-in. */
    protected void extractPanorama(GuiGraphicsExtractor graphics, float delta) {
        graphics.fillGradient(0, 0, width, height, 0xFF3E6B8E, 0xFF1B2F45);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (AbstractWidget child : children) child.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
