/*
 * Server reply to a withdrawal, carrying only the moved amount as a single 8-byte long.
 */
package com.example.marketboard.net.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

// =====================
// S2C 响应：领取结果
// =====================
public record S2CWithdrawPayload(long moved) implements CustomPacketPayload {
    /**
     * Id marketboard:withdraw_resp, which links this record to its codec on client and server.
     */
    public static final Type<S2CWithdrawPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "withdraw_resp"));

    public static final StreamCodec<FriendlyByteBuf, S2CWithdrawPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public S2CWithdrawPayload decode(FriendlyByteBuf buf) {
            return new S2CWithdrawPayload(buf.readLong());
        }

        @Override
        public void encode(FriendlyByteBuf buf, S2CWithdrawPayload v) {
            // writeLong always uses 8 bytes, so any value, including 0 or a negative one,
            // round-trips exactly through readLong.
            buf.writeLong(v.moved);
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
