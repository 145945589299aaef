// Stand-in for Minecraft (not served by any registry here): a value with its data components.
package net.minecraft.core;

import net.minecraft.core.component.DataComponentMap;

public record Holder<T>(T value, DataComponentMap components) {
    public static <T> Holder<T> direct(T value, DataComponentMap components) {
        return new Holder<>(value, components);
    }
}
