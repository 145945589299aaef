// Stand-in for Minecraft (not served by any registry here): a one-line text box. Typed characters and
// Backspace edit it while focused; setValue and typing call the responder. It draws no border and
// no shadow in any case, so those setters keep nothing.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int textColor = 0xFFE0E0E0;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setBordered(boolean bordered) {
    }

    public void setTextShadow(boolean shadow) {
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (responder != null) responder.accept(this.value);
    }

    @Override
    public boolean charTyped(char character) {
        // Appends at the end, as there is no cursor, and lets any character through; Minecraft's
        // EditBox inserts at the cursor and drops characters not allowed in chat.
        if (value.length() < maxLength) setValue(value + character);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only Backspace at the end is handled; Minecraft's also moves the cursor, deletes forward
        // and copies or pastes.
        if (event.key() != KEY_BACKSPACE || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (value.isEmpty() && !isFocused() && hint != null) graphics.text(font, hint.getString(), getX(), getY(), hint.color(), false);
        else graphics.text(font, value + (isFocused() ? "_" : ""), getX(), getY(), textColor, false);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
    }
}
