/*
 * Server reply to a listing-removal request, carrying a success flag and a message, written
 * boolean first and string second.
 */
package com.example.marketboard.net.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

// =====================
// S2C 响应：下架结果
// =====================
public record S2CRemoveAckPayload(boolean ok, String msg) implements CustomPacketPayload {
    /**
     * Id marketboard:remove_resp; it must stay unique among the payload ids and equal on client
     * and server.
     */
    public static final Type<S2CRemoveAckPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "remove_resp"));

    public static final StreamCodec<FriendlyByteBuf, S2CRemoveAckPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public S2CRemoveAckPayload decode(FriendlyByteBuf buf) {
            // Java evaluates constructor arguments left to right, so the boolean is read before
            // the string, matching encode.
            return new S2CRemoveAckPayload(buf.readBoolean(), buf.readUtf());
        }

        @Override
        public void encode(FriendlyByteBuf buf, S2CRemoveAckPayload v) {
            buf.writeBoolean(v.ok);
            // A null message is sent as an empty string, so the receiver never sees null.
            buf.writeUtf(v.msg == null ? "" : v.msg);
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
