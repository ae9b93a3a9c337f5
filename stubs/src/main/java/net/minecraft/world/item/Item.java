// Stands in for Minecraft's Item (not the real thing): every item stacks to 64, the game's default.
package net.minecraft.world.item;

import net.minecraft.core.registries.*;
import net.minecraft.world.*;
import net.minecraft.world.item.context.*;

public class Item {
    public Item(Properties properties) {}

    public int getDefaultMaxStackSize() { return 64; }

    // The stand-in's use-on context is the placement context: a click on a block face with this item.
    public InteractionResult useOn(BlockPlaceContext context) { return InteractionResult.PASS; }

    public String getDescriptionId() { return "item." + toString().replace(':', '.'); }

    @Override public String toString() { return BuiltInRegistries.ITEM.getKey(this).toString(); }

    public static class Properties {}
}
