/*
 * Sends a page of market listings to the client. Each entry holds a UUID, the listed item stack, a
 * price list and a seller name. On the wire this is a VarInt count followed by each entry's fields
 * in that order. The price list uses NetBufUtilPlus.writePriceList on encode and
 * readServerPriceList on decode, so those two must agree on its format. Both sides handle at most
 * 5000 entries.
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

public record S2CPlusListPayload(List<Entry> entries) implements CustomPacketPayload {
    public static final Type<S2CPlusListPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_list"));
    /**
     * One listing as the client sees it; sellerName is limited to 64 characters on the wire.
     */
    public record Entry(UUID id, ItemStack stack, List<MarketBoardPlusState.PriceEntry> price, String sellerName) {}

    public static final StreamCodec<FriendlyByteBuf, S2CPlusListPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public S2CPlusListPayload decode(FriendlyByteBuf buf) {
            int n = buf.readVarInt();
            // A negative count becomes 0 and one above 5000 becomes 5000, which also bounds the
            // ArrayList's starting capacity.
            n = Math.max(0, Math.min(5000, n));
            List<Entry> out = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                UUID id = NetBufUtil.readUUID(buf);
                ItemStack st = NetBufUtil.readItemStack(buf);
                List<MarketBoardPlusState.PriceEntry> price = NetBufUtilPlus.readServerPriceList(buf);
                // The 64-character limit must match the one used in encode, or a long name written
                // there would be rejected here.
                String seller = buf.readUtf(64);
                out.add(new Entry(id, st, price, seller));
            }
            return new S2CPlusListPayload(out);
        }

        @Override
        public void encode(FriendlyByteBuf buf, S2CPlusListPayload msg) {
            // A null entry list is sent as a count of 0.
            List<Entry> e = msg.entries() == null ? List.of() : msg.entries();
            // the decoder reads at most 5000 entries
            e = e.subList(0, Math.min(5000, e.size()));
            buf.writeVarInt(e.size());
            for (Entry it : e) {
                NetBufUtil.writeUUID(buf, it.id());
                NetBufUtil.writeItemStack(buf, it.stack());
                NetBufUtilPlus.writePriceList(buf, it.price());
                // A null seller name is sent as "".
                buf.writeUtf(it.sellerName() == null ? "" : it.sellerName(), 64);
            }
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
