// Stands in for Minecraft's Inventory (not the real thing): 36 main slots, 4 armour, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = slots(36);
    public final List<ItemStack> armor = slots(4);
    public final List<ItemStack> offhand = slots(1);
    private final List<List<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;

    private static List<ItemStack> slots(int n) {
        ItemStack[] a = new ItemStack[n];
        Arrays.fill(a, ItemStack.EMPTY);
        return Arrays.asList(a);
    }

    public int getContainerSize() { return 41; }

    public ItemStack getSelected() { return items.get(selected); }

    public ItemStack getItem(int slot) {
        for (List<ItemStack> c : compartments) {
            if (slot < c.size()) return c.get(slot);
            slot -= c.size();
        }
        return ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        for (List<ItemStack> c : compartments) {
            if (slot < c.size()) { c.set(slot, stack); return; }
            slot -= c.size();
        }
    }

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
        int slot = hasSpaceFor(getSelected(), stack) ? selected : hasSpaceFor(offhand.get(0), stack) ? 40 : -1;
        for (int i = 0; slot < 0 && i < items.size(); i++) if (hasSpaceFor(items.get(i), stack)) slot = i;
        for (int i = 0; slot < 0 && i < items.size(); i++) if (items.get(i).isEmpty()) slot = i;
        if (slot < 0) return stack.getCount();
        ItemStack cur = getItem(slot);
        if (cur.isEmpty()) setItem(slot, cur = stack.copyWithCount(0));
        int move = Math.min(stack.getCount(), Math.min(99, cur.getMaxStackSize()) - cur.getCount());
        cur.grow(move);
        return stack.getCount() - move;
    }

    private static boolean hasSpaceFor(ItemStack cur, ItemStack stack) {
        return !cur.isEmpty() && ItemStack.isSameItemSameComponents(cur, stack) && cur.getCount() < Math.min(99, cur.getMaxStackSize());
    }
}
