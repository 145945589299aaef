// Stand-in for Minecraft (not served by any registry here): a literal text or a translation key
// with one colour. Keys show the text from the en_us.json files the stand-in game read, else the key.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;

public class Component {
    public static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String text;
    private final boolean translatable;
    private int color = 0xFFFFFFFF;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public String getString() {
        return translatable ? LANGUAGE.getOrDefault(text, text) : text;
    }

    public Component withStyle(ChatFormatting format) {
        color = format.color;
        return this;
    }

    public int color() {
        return color;
    }
}
