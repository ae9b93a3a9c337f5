// Stands in for Minecraft's ItemEntity (not the real thing): a dropped stack.
package net.minecraft.world.entity.item;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity {
    private final Level level;
    private final ItemStack stack;

    public ItemEntity(Level level, ItemStack stack) {
        this.level = level;
        this.stack = stack;
    }

    public Level level() { return level; }

    public ItemStack getItem() { return stack; }
}
