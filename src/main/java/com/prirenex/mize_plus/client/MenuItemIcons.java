/*
 * Makes item stacks for menu icons whose holder carries only a model, a name and a stack size. One
 * holder per item is built once and shared by every stack made for it.
 */
package com.prirenex.mize_plus.client;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Cached item stacks for menu icons, built with only the item's model, name and stack size.
 */
final class MenuItemIcons {
    /**
     * Keyed by Item object identity, so each item instance has one cached holder.
     */
    private static final Map<Item, Holder<Item>> ICONS = new IdentityHashMap<>();

    private MenuItemIcons() {}

    static ItemStack stack(Item item) {
        Holder<Item> holder = ICONS.computeIfAbsent(item, value -> {
            DataComponentMap components = DataComponentMap.builder()
                .set(DataComponents.ITEM_MODEL, BuiltInRegistries.ITEM.getKey(value))
                .set(DataComponents.ITEM_NAME, Component.translatable(value.getDescriptionId()))
                .set(DataComponents.MAX_STACK_SIZE, 64)
                .build();
            return Holder.direct(value, components);
        });
        // A new stack is made on each call, but all of them share the cached holder.
        return new ItemStack(holder);
    }
}
