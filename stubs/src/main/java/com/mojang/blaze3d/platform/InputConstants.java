// Stand-in for Minecraft's input constants (not served by any registry here): a key is a type and
// a GLFW key code or mouse button.
package com.mojang.blaze3d.platform;

import java.util.List;
import java.util.Map;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public final class InputConstants {
    public static final int KEY_K = 75;
    public static final int KEY_ESCAPE = 256;
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);
    private static final Map<Integer, String> NAMES = Map.of(32, "Space", 256, "Escape", 257, "Enter", 258, "Tab",
        259, "Backspace", 335, "Keypad Enter");

    private InputConstants() {}

    public static Key getKey(KeyEvent event) {
        return Type.KEYSYM.getOrCreate(event.key());
    }

    public enum Type {
        KEYSYM, MOUSE;

        /**
         * This stub builds a new Key on each call, unlike the game, which keeps one Key per code.
         */
        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
        public Component getDisplayName() {
            if (type == Type.MOUSE)
                return Component.literal(value < 3 ? List.of("Left", "Right", "Middle").get(value) + " Button" : "Button " + (value + 1));
            boolean plain = value >= '0' && value <= 'Z' && Character.isLetterOrDigit(value);
            return Component.literal(plain ? String.valueOf((char) value) : NAMES.getOrDefault(value, "Key " + value));
        }
    }
}
