/*
 * Server reply to a price-change request: a success flag then a message string, in that fixed
 * order.
 */
package com.example.marketboard.net.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

// =====================
// S2C 响应：改价结果
// =====================
public record S2CRepriceAckPayload(boolean ok, String msg) implements CustomPacketPayload {
    /**
     * Id marketboard:reprice_resp, used by both sides to find this payload's codec.
     */
    public static final Type<S2CRepriceAckPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "reprice_resp"));

    public static final StreamCodec<FriendlyByteBuf, S2CRepriceAckPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public S2CRepriceAckPayload decode(FriendlyByteBuf buf) {
            // Arguments are evaluated left to right, so readBoolean runs before readUtf, the same
            // order encode writes them.
            return new S2CRepriceAckPayload(buf.readBoolean(), buf.readUtf());
        }

        @Override
        public void encode(FriendlyByteBuf buf, S2CRepriceAckPayload v) {
            buf.writeBoolean(v.ok);
            // A null message becomes "", so the client always decodes a non-null string.
            buf.writeUtf(v.msg == null ? "" : v.msg);
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
