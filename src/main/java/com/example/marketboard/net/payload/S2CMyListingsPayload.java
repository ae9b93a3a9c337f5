/*
 * Sends the player's own listings from server to client: a VarInt count, then for each entry the
 * listing UUID, item stack, VarInt price and creation time in milliseconds. Nothing in the stream
 * marks where one field ends, so encode and decode must keep exactly the same order.
 */
package com.example.marketboard.net.payload;

import com.example.marketboard.net.MBNetTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

// =====================
// S2C 响应：我的上架
// =====================
public record S2CMyListingsPayload(List<MBNetTypes.MyListingEntry> entries) implements CustomPacketPayload {
    /**
     * Id marketboard:my_resp, which pairs this record with its codec on both sides.
     */
    public static final Type<S2CMyListingsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "my_resp"));

    public static final StreamCodec<FriendlyByteBuf, S2CMyListingsPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public S2CMyListingsPayload decode(FriendlyByteBuf buf) {
            int n = buf.readVarInt();
            // Capacity is clamped to 0..512, so a count of 5000 preallocates only 512 slots; a
            // negative count skips the loop and gives an empty list.
            List<MBNetTypes.MyListingEntry> out = new ArrayList<>(Math.max(0, Math.min(n, 512)));
            for (int i = 0; i < n; i++) {
                UUID id = NetBufUtil.readUUID(buf);
                ItemStack st = NetBufUtil.readItemStack(buf);
                int price = buf.readVarInt();
                // The creation time is a fixed 8-byte long, unlike the VarInt price, and must
                // match writeLong in encode.
                long created = buf.readLong();
                out.add(new MBNetTypes.MyListingEntry(id, st, price, created));
            }
            return new S2CMyListingsPayload(out);
        }

        @Override
        public void encode(FriendlyByteBuf buf, S2CMyListingsPayload v) {
            // Null entries are written as count 0 and come back as an empty list.
            List<MBNetTypes.MyListingEntry> list = v.entries() == null ? List.of() : v.entries();
            buf.writeVarInt(list.size());
            for (MBNetTypes.MyListingEntry e : list) {
                NetBufUtil.writeUUID(buf, e.id());
                NetBufUtil.writeItemStack(buf, e.stack());
                buf.writeVarInt(e.price());
                buf.writeLong(e.createdAtMs());
            }
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
