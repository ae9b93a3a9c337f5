// Stands in for Minecraft's ItemStack (not the real thing): an item and a count; no components.
package net.minecraft.world.item;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.*;

public final class ItemStack {
    private static final Codec<Item> ITEM_NON_AIR_CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Item item) {
            return item == Items.AIR ? DataResult.error(() -> "Item must not be minecraft:air") : DataResult.success(ops.createString(item.toString()));
        }

        public <T> DataResult<Item> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).flatMap(s -> byId(s) == null ? DataResult.error(() -> "Unknown item: " + s) : DataResult.success(byId(s)));
        }
    };

    /**
     * Here count is required and unbounded, and no components are read or written; the game's
     * codec defaults count to 1, limits it to 1 to 99 and carries components.
     */
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            ITEM_NON_AIR_CODEC.fieldOf("id").forGetter(ItemStack::getItem),
            Codec.INT.fieldOf("count").forGetter(ItemStack::getCount)
    ).apply(i, ItemStack::new));

    // The count (0 for an empty stack), then the item id.
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            int count = buf.readVarInt();
            if (count <= 0) return EMPTY;
            String id = buf.readUtf();
            if (byId(id) == null) throw new IllegalArgumentException("Unknown item id: " + id);
            return new ItemStack(byId(id), count);
        }

        // The item goes as its id string with no component patch after it, where the game writes
        // the item's registry entry and its components.
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            buf.writeVarInt(stack.getCount());
            if (!stack.isEmpty()) buf.writeUtf(stack.getItem().toString());
        }
    };

    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    // A registered item other than air, else null.
    private static Item byId(String s) {
        ResourceLocation id = ResourceLocation.tryParse(s);
        Item item = id == null ? Items.AIR : BuiltInRegistries.ITEM.get(id);
        return item == Items.AIR ? null : item;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public boolean is(Item other) { return getItem() == other; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int n) { count += n; }

    public void shrink(int n) { count -= n; }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int n) { return isEmpty() ? EMPTY : new ItemStack(item, n); }

    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }

    public Component getHoverName() { return Component.translatable(getItem().getDescriptionId()); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.is(b.getItem()); }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
