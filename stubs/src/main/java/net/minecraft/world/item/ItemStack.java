// Stands in for Minecraft's ItemStack (not the real thing): an item and a count; no components.
package net.minecraft.world.item;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    private static final Codec<Item> ITEM_NON_AIR_CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Item item) {
            if (item == Items.AIR) return DataResult.error(() -> "Item must not be minecraft:air");
            return DataResult.success(ops.createString(BuiltInRegistries.ITEM.getKey(item).toString()));
        }

        public <T> DataResult<Item> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).flatMap(s -> byId(s) == null ? DataResult.error(() -> "Unknown item: " + s) : DataResult.success(byId(s)));
        }
    };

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

        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            buf.writeVarInt(stack.getCount());
            if (!stack.isEmpty()) buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        }
    };

    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    // A registered item other than air, or null.
    private static Item byId(String s) {
        ResourceLocation id = ResourceLocation.tryParse(s);
        return id == null || !BuiltInRegistries.ITEM.containsKey(id) || BuiltInRegistries.ITEM.get(id) == Items.AIR ? null : BuiltInRegistries.ITEM.get(id);
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public boolean is(Item other) { return getItem() == other; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int n) { setCount(count + n); }

    public void shrink(int n) { grow(-n); }

    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack out = copyWithCount(n);
        shrink(n);
        return out;
    }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int n) { return isEmpty() ? EMPTY : new ItemStack(item, n); }

    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }

    public Component getHoverName() { return Component.translatable(getItem().getDescriptionId()); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.is(b.getItem()); }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
