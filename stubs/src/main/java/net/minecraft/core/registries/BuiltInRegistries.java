// Stands in for Minecraft's BuiltInRegistries (not the real thing): sounds, blocks and items, vanilla entries first.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(null);
    public static final Registry<Block> BLOCK = new Registry<>("air");
    public static final Registry<Item> ITEM = new Registry<>("air");

    static {
        Object[] vanilla = {BLOCK, "air", Blocks.AIR, BLOCK, "dirt", Blocks.DIRT, BLOCK, "stone", Blocks.STONE,
                ITEM, "air", Items.AIR, ITEM, "diamond", Items.DIAMOND, ITEM, "emerald", Items.EMERALD, ITEM, "gold_ingot", Items.GOLD_INGOT,
                ITEM, "iron_ingot", Items.IRON_INGOT, ITEM, "dirt", Items.DIRT, ITEM, "stone", Items.STONE};
        for (int i = 0; i < vanilla.length; i += 3) add(vanilla[i], (String) vanilla[i + 1], vanilla[i + 2]);
    }

    @SuppressWarnings("unchecked")
    private static void add(Object registry, String name, Object value) {
        Registry.register((Registry<Object>) registry, ResourceLocation.withDefaultNamespace(name), value);
    }

    // Host hook: the registry a registration event fills.
    public static Registry<?> byKey(ResourceKey<?> key) {
        return key.equals(Registries.BLOCK) ? BLOCK : key.equals(Registries.ITEM) ? ITEM : key.equals(Registries.SOUND_EVENT) ? SOUND_EVENT : null;
    }
}
