/*
 * Client request to change a listing's price: the listing UUID followed by a list of price
 * entries. The UUID must come first on both sides, and the list's wire layout belongs to
 * NetBufUtilPlus, whose writePriceList and readClientPriceList must agree on that format.
 */
package com.example.marketboard.net.payload.plus;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.net.payload.NetBufUtil;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SPlusRepricePayload(UUID listingId, List<ClientMarketBoardPlusData.PriceEntry> price) implements CustomPacketPayload {
    /**
     * Id marketboard:plus_reprice, which pairs this record with its codec on client and server.
     */
    public static final Type<C2SPlusRepricePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_reprice"));

    public static final StreamCodec<FriendlyByteBuf, C2SPlusRepricePayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public C2SPlusRepricePayload decode(FriendlyByteBuf buf) {
            UUID id = NetBufUtil.readUUID(buf);
            // Decode yields the client-side PriceEntry type wherever it runs, since the record
            // component is declared with that type.
            List<ClientMarketBoardPlusData.PriceEntry> price = NetBufUtilPlus.readClientPriceList(buf);
            return new C2SPlusRepricePayload(id, price);
        }

        @Override
        public void encode(FriendlyByteBuf buf, C2SPlusRepricePayload value) {
            NetBufUtil.writeUUID(buf, value.listingId());
            // The price list is written after the UUID, matching the read order in decode.
            NetBufUtilPlus.writePriceList(buf, value.price());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
