// Stand-in for Minecraft (not served by any registry here): names the values it holds.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

@FunctionalInterface
public interface Registry<T> {
    Identifier getKey(T value);
}
