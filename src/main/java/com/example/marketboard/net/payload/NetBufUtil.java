package com.example.marketboard.net.payload;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public final class NetBufUtil {
    private NetBufUtil() {}

    public static void writeUUID(FriendlyByteBuf buf, UUID id) {
        buf.writeUUID(id);
    }

    public static UUID readUUID(FriendlyByteBuf buf) {
        return buf.readUUID();
    }

    /**
     * The game hands payload codecs a RegistryFriendlyByteBuf, which item components need. Empty
     * stacks (and null, sent as empty) are written too.
     */
    public static void writeItemStack(FriendlyByteBuf buf, ItemStack stack) {
        ItemStack.OPTIONAL_STREAM_CODEC.encode((RegistryFriendlyByteBuf) buf, stack == null ? ItemStack.EMPTY : stack);
    }

    public static ItemStack readItemStack(FriendlyByteBuf buf) {
        return ItemStack.OPTIONAL_STREAM_CODEC.decode((RegistryFriendlyByteBuf) buf);
    }
}
