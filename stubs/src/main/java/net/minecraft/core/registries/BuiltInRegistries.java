// Stands in for Minecraft's BuiltInRegistries (not the real thing): sounds, blocks and items.
package net.minecraft.core.registries;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(null);
    public static final Registry<Block> BLOCK = new Registry<>("air");
    public static final Registry<Item> ITEM = new Registry<>("air");

    static {
        // Only these blocks and items are registered, far fewer than the game's.
        add(BLOCK, "air", Blocks.AIR, "dirt", Blocks.DIRT, "stone", Blocks.STONE);
        add(ITEM, "air", Items.AIR, "diamond", Items.DIAMOND, "emerald", Items.EMERALD, "gold_ingot", Items.GOLD_INGOT,
                "iron_ingot", Items.IRON_INGOT, "dirt", Items.DIRT, "stone", Items.STONE);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void add(Registry registry, Object... entries) {
        for (int i = 0; i < entries.length; i += 2) Registry.register(registry, ResourceLocation.withDefaultNamespace((String) entries[i]), entries[i + 1]);
    }

    // Host hook: the registry a registration event fills.
    public static Registry<?> byKey(ResourceKey<?> key) {
        return key.equals(Registries.BLOCK) ? BLOCK : key.equals(Registries.ITEM) ? ITEM : key.equals(Registries.SOUND_EVENT) ? SOUND_EVENT : null;
    }
}
