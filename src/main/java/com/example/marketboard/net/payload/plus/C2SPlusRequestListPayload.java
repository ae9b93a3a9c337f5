package com.example.marketboard.net.payload.plus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client request carrying one query string of at most 128 characters, written with a null query
 * sent as empty.
 */
public record C2SPlusRequestListPayload(String query) implements CustomPacketPayload {
    /**
     * Id marketboard:plus_req_list, used by both sides to find this codec.
     */
    public static final Type<C2SPlusRequestListPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_req_list"));

    public static final StreamCodec<FriendlyByteBuf, C2SPlusRequestListPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public C2SPlusRequestListPayload decode(FriendlyByteBuf buf) {
            // readUtf(128) refuses an incoming string longer than 128 characters, keeping the
            // bound the same as in encode.
            return new C2SPlusRequestListPayload(buf.readUtf(128));
        }

        @Override
        public void encode(FriendlyByteBuf buf, C2SPlusRequestListPayload value) {
            // A null query is sent as "", so the receiver always gets a string; a query over 128
            // characters makes writeUtf fail instead of truncating it.
            buf.writeUtf(value.query() == null ? "" : value.query(), 128);
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
