/*
 * Payload with no fields under the type id marketboard:cfg, so receiving the id is the entire
 * message.
 */
package com.example.marketboard.net.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SRequestConfigPayload() implements CustomPacketPayload {
    public static final Type<C2SRequestConfigPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "cfg"));
    /**
     * Nothing is written, and decode ignores the buffer. It returns a fresh empty record every
     * time.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SRequestConfigPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override public C2SRequestConfigPayload decode(FriendlyByteBuf buf) { return new C2SRequestConfigPayload(); }
        @Override public void encode(FriendlyByteBuf buf, C2SRequestConfigPayload v) { }
    };
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
