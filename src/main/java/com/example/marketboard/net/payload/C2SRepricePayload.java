/*
 * Payload that pairs a listing UUID with a new price, under the type id marketboard:reprice.
 */
package com.example.marketboard.net.payload;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SRepricePayload(UUID listingId, int newPrice) implements CustomPacketPayload {
    public static final Type<C2SRepricePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "reprice"));
    /**
     * encode writes the UUID first and then the price as a VarInt, and decode reads them in the
     * same order. A VarInt uses fewer bytes for small non-negative prices but five bytes for any
     * negative one.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SRepricePayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public C2SRepricePayload decode(FriendlyByteBuf buf) {
            return new C2SRepricePayload(NetBufUtil.readUUID(buf), buf.readVarInt());
        }
        @Override
        public void encode(FriendlyByteBuf buf, C2SRepricePayload v) {
            NetBufUtil.writeUUID(buf, v.listingId());
            buf.writeVarInt(v.newPrice());
        }
    };
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
