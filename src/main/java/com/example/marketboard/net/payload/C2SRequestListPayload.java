/*
 * Payload that carries one text query under the type id marketboard:list.
 */
package com.example.marketboard.net.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SRequestListPayload(String query) implements CustomPacketPayload {
    public static final Type<C2SRequestListPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "list"));
    public static final StreamCodec<FriendlyByteBuf, C2SRequestListPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override public C2SRequestListPayload decode(FriendlyByteBuf buf) { return new C2SRequestListPayload(buf.readUtf()); }
        // A null query is sent as an empty string, so a decoded payload never holds null. writeUtf
        // and readUtf here use the buffer's default maximum string length.
        @Override public void encode(FriendlyByteBuf buf, C2SRequestListPayload v) { buf.writeUtf(v.query() == null ? "" : v.query()); }
    };
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
