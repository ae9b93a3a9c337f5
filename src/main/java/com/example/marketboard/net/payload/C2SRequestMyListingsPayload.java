/*
 * Payload with no fields under the type id marketboard:my, so its arrival is the whole message.
 */
package com.example.marketboard.net.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SRequestMyListingsPayload() implements CustomPacketPayload {
    public static final Type<C2SRequestMyListingsPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "my"));
    /**
     * encode writes nothing and decode reads nothing, so the payload costs no body bytes beyond
     * its type id.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SRequestMyListingsPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override public C2SRequestMyListingsPayload decode(FriendlyByteBuf buf) { return new C2SRequestMyListingsPayload(); }
        @Override public void encode(FriendlyByteBuf buf, C2SRequestMyListingsPayload v) { }
    };
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
