// Stand-in for Minecraft (not served by any registry here): the key of one data component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
