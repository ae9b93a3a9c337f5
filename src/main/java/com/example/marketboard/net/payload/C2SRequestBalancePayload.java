/*
 * Payload with no fields under the type id marketboard:bal, so the type id is the whole message.
 */
package com.example.marketboard.net.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SRequestBalancePayload() implements CustomPacketPayload {
    public static final Type<C2SRequestBalancePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "bal"));
    /**
     * encode writes no bytes and decode reads none. Each decode returns a new empty record.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SRequestBalancePayload> STREAM_CODEC = new StreamCodec<>() {
        @Override public C2SRequestBalancePayload decode(FriendlyByteBuf buf) { return new C2SRequestBalancePayload(); }
        @Override public void encode(FriendlyByteBuf buf, C2SRequestBalancePayload v) { }
    };
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
