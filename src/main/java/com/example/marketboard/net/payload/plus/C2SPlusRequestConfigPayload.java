/*
 * Sends a data-free request under id marketboard:plus_req_cfg; since the body is empty, the
 * receiver acts on the packet type alone.
 */
package com.example.marketboard.net.payload.plus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SPlusRequestConfigPayload() implements CustomPacketPayload {
    /**
     * The id must stay unique, as it is the only content distinguishing this request on the wire.
     */
    public static final Type<C2SPlusRequestConfigPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_req_cfg"));

    // 空包
    public static final StreamCodec<FriendlyByteBuf, C2SPlusRequestConfigPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public C2SPlusRequestConfigPayload decode(FriendlyByteBuf buf) {
            // Nothing is read from the buffer, which matches the empty encode below.
            return new C2SPlusRequestConfigPayload();
        }

        @Override
        public void encode(FriendlyByteBuf buf, C2SPlusRequestConfigPayload value) {
            // no-op
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
