/*
 * Client request to put an item up for sale: a slot index, a quantity and a list of price entries,
 * in that order. Slot and quantity are VarInts and the price list uses NetBufUtilPlus, so the
 * three reads in decode must stay in the same order as the three writes in encode.
 */
package com.example.marketboard.net.payload.plus;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SPlusSellPayload(int slot, int quantity, List<ClientMarketBoardPlusData.PriceEntry> price) implements CustomPacketPayload {
    /**
     * Id marketboard:plus_sell, which both sides use to link this record with its codec.
     */
    public static final Type<C2SPlusSellPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_sell"));

    public static final StreamCodec<FriendlyByteBuf, C2SPlusSellPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public C2SPlusSellPayload decode(FriendlyByteBuf buf) {
            // VarInts take one byte for values 0..127 and five for negative ones, so slot 9 with
            // quantity 64 costs two bytes before the price list.
            int slot = buf.readVarInt();
            int qty = buf.readVarInt();
            // The price list is read last, after both VarInts, just as encode writes it.
            List<ClientMarketBoardPlusData.PriceEntry> price = NetBufUtilPlus.readClientPriceList(buf);
            return new C2SPlusSellPayload(slot, qty, price);
        }

        @Override
        public void encode(FriendlyByteBuf buf, C2SPlusSellPayload value) {
            buf.writeVarInt(value.slot());
            buf.writeVarInt(value.quantity());
            // The list goes after slot and quantity; moving it would shift every field on decode.
            NetBufUtilPlus.writePriceList(buf, value.price());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
