/*
 * Payload that carries one manage flag under the type id marketboard:open_plus.
 */
package com.example.marketboard.net.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record OpenPlusScreenS2CPayload(boolean manage) implements CustomPacketPayload {
    public static final Type<OpenPlusScreenS2CPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "open_plus"));

    /**
     * A single boolean is the whole body. The layout matches OpenScreenS2CPayload's, so only the
     * type id separates the two.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenPlusScreenS2CPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override public OpenPlusScreenS2CPayload decode(FriendlyByteBuf buf) { return new OpenPlusScreenS2CPayload(buf.readBoolean()); }
        @Override public void encode(FriendlyByteBuf buf, OpenPlusScreenS2CPayload value) { buf.writeBoolean(value.manage()); }
    };

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
