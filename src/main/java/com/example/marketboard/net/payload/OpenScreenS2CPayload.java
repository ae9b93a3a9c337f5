/*
 * Payload that carries one manage flag under the type id marketboard:open.
 */
package com.example.marketboard.net.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record OpenScreenS2CPayload(boolean manage) implements CustomPacketPayload {
    public static final Type<OpenScreenS2CPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "open"));

    /**
     * The body is just the boolean, written by encode and read back unchanged by decode. Receivers
     * tell this payload apart from the open_plus one only by its type id.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenScreenS2CPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override public OpenScreenS2CPayload decode(FriendlyByteBuf buf) { return new OpenScreenS2CPayload(buf.readBoolean()); }
        @Override public void encode(FriendlyByteBuf buf, OpenScreenS2CPayload value) { buf.writeBoolean(value.manage()); }
    };

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
