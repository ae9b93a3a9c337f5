/*
 * Sends the requesting player's own listings to the client. Each entry holds a UUID, an item
 * stack, a price list and a creation time in milliseconds. On the wire this is a VarInt count
 * followed by each entry's fields in that order, with the price list written by
 * NetBufUtilPlus.writePriceList and read by readServerPriceList. Both sides cap the count at 5000.
 */
package com.example.marketboard.net.payload.plus;

import com.example.marketboard.hv.MarketBoardPlusState;
import com.example.marketboard.net.payload.NetBufUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record S2CPlusMyListingsPayload(List<Entry> entries) implements CustomPacketPayload {
    public static final Type<S2CPlusMyListingsPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_my"));
    /**
     * Like a public listing, but it holds a creation timestamp instead of a seller name.
     */
    public record Entry(UUID id, ItemStack stack, List<MarketBoardPlusState.PriceEntry> price, long createdAtMs) {}

    public static final StreamCodec<FriendlyByteBuf, S2CPlusMyListingsPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public S2CPlusMyListingsPayload decode(FriendlyByteBuf buf) {
            int n = buf.readVarInt();
            // A negative count becomes 0 and anything over 5000 becomes 5000, matching the
            // encoder's cap.
            n = Math.max(0, Math.min(5000, n));
            List<Entry> out = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                UUID id = NetBufUtil.readUUID(buf);
                ItemStack st = NetBufUtil.readItemStack(buf);
                List<MarketBoardPlusState.PriceEntry> price = NetBufUtilPlus.readServerPriceList(buf);
                // The timestamp is read as a fixed 8-byte long after the price list, which is the
                // position encode writes it in.
                long t = buf.readLong();
                out.add(new Entry(id, st, price, t));
            }
            return new S2CPlusMyListingsPayload(out);
        }

        @Override
        public void encode(FriendlyByteBuf buf, S2CPlusMyListingsPayload msg) {
            // A null list is sent as an empty one, giving a count of 0.
            List<Entry> e = msg.entries() == null ? List.of() : msg.entries();
            // the decoder reads at most 5000 entries
            e = e.subList(0, Math.min(5000, e.size()));
            buf.writeVarInt(e.size());
            for (Entry it : e) {
                NetBufUtil.writeUUID(buf, it.id());
                NetBufUtil.writeItemStack(buf, it.stack());
                NetBufUtilPlus.writePriceList(buf, it.price());
                // The timestamp is written as-is; no unit or range check happens here.
                buf.writeLong(it.createdAtMs());
            }
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
