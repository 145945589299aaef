// Stand-in for Minecraft (not served by any registry here): the item registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = item -> Identifier.fromNamespaceAndPath("minecraft", item.id);

    private BuiltInRegistries() {}
}
