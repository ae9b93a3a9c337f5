/*
 * Sends a data-free request under id marketboard:plus_req_my; encode writes nothing and decode
 * reads nothing, so the packet type itself is the message.
 */
package com.example.marketboard.net.payload.plus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SPlusRequestMyListingsPayload() implements CustomPacketPayload {
    /**
     * The id is the only content on the wire, so it must differ from the other empty requests'
     * ids.
     */
    public static final Type<C2SPlusRequestMyListingsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_req_my"));

    public static final StreamCodec<FriendlyByteBuf, C2SPlusRequestMyListingsPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public C2SPlusRequestMyListingsPayload decode(FriendlyByteBuf buf) {
            // Returns a fresh instance without touching the buffer; all such instances are equal
            // since the record has no components.
            return new C2SPlusRequestMyListingsPayload();
        }

        @Override
        public void encode(FriendlyByteBuf buf, C2SPlusRequestMyListingsPayload value) {
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
