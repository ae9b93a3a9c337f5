/*
 * Client request to withdraw an amount of one currency: a currency id string of at most 256
 * characters, then the amount as an 8-byte long.
 */
package com.example.marketboard.net.payload.plus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SPlusWithdrawPayload(String currencyId, long amount) implements CustomPacketPayload {
    /**
     * Id marketboard:plus_withdraw, shared by client and server to pick this codec.
     */
    public static final Type<C2SPlusWithdrawPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_withdraw"));

    public static final StreamCodec<FriendlyByteBuf, C2SPlusWithdrawPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public C2SPlusWithdrawPayload decode(FriendlyByteBuf buf) {
            // Constructor arguments are evaluated left to right, so the string is read before the
            // long, matching encode; an id over 256 characters is refused.
            return new C2SPlusWithdrawPayload(buf.readUtf(256), buf.readLong());
        }

        @Override
        public void encode(FriendlyByteBuf buf, C2SPlusWithdrawPayload value) {
            // A null currency id goes out as "", and one longer than 256 characters makes writeUtf
            // fail rather than truncate.
            buf.writeUtf(value.currencyId() == null ? "" : value.currencyId(), 256);
            // The amount is a fixed 8-byte long, so any value, including 0 or a negative one, is
            // sent unchanged.
            buf.writeLong(value.amount());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
