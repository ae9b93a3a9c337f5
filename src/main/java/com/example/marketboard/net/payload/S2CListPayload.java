/*
 * Sends the market listing results from server to client in one packet: a VarInt count, then for
 * each entry the listing UUID, item stack, VarInt price and seller name. Encode and decode walk
 * the same field order, so a change on one side must be mirrored on the other or every later field
 * is misread.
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
// S2C 响应：列表
// =====================
public record S2CListPayload(List<MBNetTypes.ListingEntry> entries) implements CustomPacketPayload {
    /**
     * Id marketboard:list_resp; both sides use it to match this packet to its codec, so it must
     * stay equal on client and server.
     */
    public static final Type<S2CListPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "list_resp"));

    public static final StreamCodec<FriendlyByteBuf, S2CListPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public S2CListPayload decode(FriendlyByteBuf buf) {
            int n = buf.readVarInt();
            // The count drives only the loop; the initial capacity is clamped to 0..512, so a
            // count of 10000 starts with 512 slots and grows, and a negative count leaves the loop
            // unrun and returns an empty list.
            List<MBNetTypes.ListingEntry> out = new ArrayList<>(Math.max(0, Math.min(n, 512)));
            for (int i = 0; i < n; i++) {
                UUID id = NetBufUtil.readUUID(buf);
                ItemStack st = NetBufUtil.readItemStack(buf);
                int price = buf.readVarInt();
                String seller = buf.readUtf();
                out.add(new MBNetTypes.ListingEntry(id, st, price, seller));
            }
            return new S2CListPayload(out);
        }

        @Override
        public void encode(FriendlyByteBuf buf, S2CListPayload v) {
            // A null list is written as count 0, so the receiver gets an empty list, never null.
            List<MBNetTypes.ListingEntry> list = v.entries() == null ? List.of() : v.entries();
            buf.writeVarInt(list.size());
            for (MBNetTypes.ListingEntry e : list) {
                NetBufUtil.writeUUID(buf, e.id());
                NetBufUtil.writeItemStack(buf, e.stack());
                buf.writeVarInt(e.price());
                // A null seller name goes out as an empty string, so decode yields "" for it
                // instead of null.
                buf.writeUtf(e.sellerName() == null ? "" : e.sellerName());
            }
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
