/*
 * Payload that carries a long balance under the type id marketboard:bal_resp.
 */
package com.example.marketboard.net.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CBalancePayload(long balance) implements CustomPacketPayload {
    public static final Type<S2CBalancePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "bal_resp"));
    /**
     * The balance goes out as a fixed eight-byte long, so any long value, including a negative
     * one, round-trips unchanged and always takes the same space.
     */
    public static final StreamCodec<FriendlyByteBuf, S2CBalancePayload> STREAM_CODEC = new StreamCodec<>() {
        @Override public S2CBalancePayload decode(FriendlyByteBuf buf) { return new S2CBalancePayload(buf.readLong()); }
        @Override public void encode(FriendlyByteBuf buf, S2CBalancePayload v) { buf.writeLong(v.balance()); }
    };
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
