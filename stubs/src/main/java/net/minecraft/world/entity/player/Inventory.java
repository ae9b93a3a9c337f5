// Stands in for Minecraft's Inventory (not the real thing): 36 main slots, 4 armour, 1 offhand (slot 40).
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.world.item.*;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;

    private final List<ItemStack> slots = Arrays.asList(new ItemStack[41]);
    public final List<ItemStack> items = slots.subList(0, INVENTORY_SIZE);
    public int selected;

    { Collections.fill(slots, ItemStack.EMPTY); }

    public int getContainerSize() { return 41; }

    public ItemStack getSelected() { return items.get(selected); }

    public ItemStack getItem(int slot) { return slot < 41 ? slots.get(slot) : ItemStack.EMPTY; }

    public void setChanged() {}

    // As the game: tops up stacks of the same item (held slot, offhand, then main), then fills empty
    // main slots, shrinking the given stack; true when the last round moved something.
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before;
        do {
            before = stack.getCount();
            stack.setCount(addResource(stack));
        } while (!stack.isEmpty() && stack.getCount() < before);
        return stack.getCount() < before;
    }

    private int addResource(ItemStack stack) {
        int slot = hasSpaceFor(getSelected(), stack) ? selected : hasSpaceFor(slots.get(40), stack) ? 40 : -1;
        for (int i = 0; slot < 0 && i < INVENTORY_SIZE; i++) if (hasSpaceFor(items.get(i), stack)) slot = i;
        for (int i = 0; slot < 0 && i < INVENTORY_SIZE; i++) if (items.get(i).isEmpty()) slot = i;
        if (slot < 0) return stack.getCount();
        ItemStack cur = slots.get(slot);
        if (cur.isEmpty()) slots.set(slot, cur = stack.copyWithCount(0));
        int move = Math.min(stack.getCount(), cur.getMaxStackSize() - cur.getCount());
        cur.grow(move);
        return stack.getCount() - move;
    }

    private static boolean hasSpaceFor(ItemStack cur, ItemStack stack) {
        return !cur.isEmpty() && ItemStack.isSameItemSameComponents(cur, stack) && cur.getCount() < cur.getMaxStackSize();
    }
}
