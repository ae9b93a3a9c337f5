/*
 * Payload that carries a success flag and a message under the type id marketboard:buy_resp.
 */
package com.example.marketboard.net.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CBuyAckPayload(boolean ok, String msg) implements CustomPacketPayload {
    public static final Type<S2CBuyAckPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "buy_resp"));
    /**
     * The boolean is written before the string, and decode reads them in that order. A null msg is
     * sent as an empty string, so a decoded payload always has a non-null msg.
     */
    public static final StreamCodec<FriendlyByteBuf, S2CBuyAckPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override public S2CBuyAckPayload decode(FriendlyByteBuf buf) { return new S2CBuyAckPayload(buf.readBoolean(), buf.readUtf()); }
        @Override public void encode(FriendlyByteBuf buf, S2CBuyAckPayload v) { buf.writeBoolean(v.ok()); buf.writeUtf(v.msg() == null ? "" : v.msg()); }
    };
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
