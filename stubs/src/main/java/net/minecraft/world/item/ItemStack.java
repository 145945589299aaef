// Stand-in for Minecraft (not served by any registry here): an item with its components.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public record ItemStack(Holder<Item> holder) {
}
