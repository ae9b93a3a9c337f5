/*
 * Payload that carries one long amount under the type id marketboard:withdraw.
 */
package com.example.marketboard.net.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SWithdrawPayload(long amount) implements CustomPacketPayload {
    public static final Type<C2SWithdrawPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "withdraw"));
    /**
     * The amount is written as a fixed eight-byte long rather than a variable-length one. Every
     * value, negatives included, takes the same eight bytes and is read back exactly.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SWithdrawPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public C2SWithdrawPayload decode(FriendlyByteBuf buf) {
            return new C2SWithdrawPayload(buf.readLong());
        }
        @Override
        public void encode(FriendlyByteBuf buf, C2SWithdrawPayload v) {
            buf.writeLong(v.amount());
        }
    };
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
