// Stands in for Minecraft's Items (not the real thing): the few vanilla items the stand-in has.
package net.minecraft.world.item;

import net.minecraft.world.level.block.*;

public final class Items {
    private Items() {}

    public static final Item AIR = item(), DIAMOND = item(), EMERALD = item(), GOLD_INGOT = item(), IRON_INGOT = item();
    public static final Item DIRT = new BlockItem(Blocks.DIRT, new Item.Properties());
    public static final Item STONE = new BlockItem(Blocks.STONE, new Item.Properties());

    private static Item item() { return new Item(new Item.Properties()); }
}
