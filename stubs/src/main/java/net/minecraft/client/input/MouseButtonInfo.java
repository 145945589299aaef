// Stand-in for Minecraft (not served by any registry here): which mouse button, with modifiers.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
