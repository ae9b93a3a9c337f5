// Stands in for NeoForge's BuildCreativeModeTabContentsEvent (not the real thing).
package net.neoforged.neoforge.event;

import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.neoforged.bus.api.*;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) { this.tabKey = tabKey; }

    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }

    /**
     * Takes a bare Item with no visibility argument; NeoForge also accepts stacks and a
     * TabVisibility.
     */
    public void accept(Item item) {
        ItemStack stack = new ItemStack(item);
        for (ItemStack s : entries) {
            if (ItemStack.isSameItemSameComponents(s, stack)) throw new IllegalArgumentException("Itemstack " + stack + " already exists in the tab's list");
        }
        entries.add(stack);
    }

    public List<ItemStack> getParentEntries() { return entries; }
}
