// Stand-in for Minecraft (not served by any registry here): the items the mod draws as icons.
package net.minecraft.world.item;

/**
 * This stub has only sixteen items, while Minecraft's Items registers every vanilla item when the
 * class loads.
 */
public final class Items {
    public static final Item PLAYER_HEAD = new Item("player_head");
    public static final Item BARRIER = new Item("barrier");
    public static final Item CLOCK = new Item("clock");
    public static final Item NAME_TAG = new Item("name_tag");
    public static final Item ENDER_PEARL = new Item("ender_pearl");
    public static final Item BOOK = new Item("book");
    public static final Item SPYGLASS = new Item("spyglass");
    public static final Item ARROW = new Item("arrow");
    public static final Item TRIPWIRE_HOOK = new Item("tripwire_hook");
    public static final Item ENDER_EYE = new Item("ender_eye");
    public static final Item CARVED_PUMPKIN = new Item("carved_pumpkin");
    public static final Item WRITABLE_BOOK = new Item("writable_book");
    public static final Item PAPER = new Item("paper");
    public static final Item REPEATER = new Item("repeater");
    public static final Item AMETHYST_SHARD = new Item("amethyst_shard");
    public static final Item REDSTONE_TORCH = new Item("redstone_torch");

    private Items() {}
}
