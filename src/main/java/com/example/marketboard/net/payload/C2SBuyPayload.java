/*
 * Payload that carries a single listing UUID under the type id marketboard:buy, with the UUID
 * written and read through NetBufUtil.
 */
package com.example.marketboard.net.payload;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SBuyPayload(UUID listingId) implements CustomPacketPayload {
    public static final Type<C2SBuyPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "buy"));
    /**
     * decode must read exactly what encode writes, so the two NetBufUtil UUID calls have to stay
     * paired.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SBuyPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override public C2SBuyPayload decode(FriendlyByteBuf buf) { return new C2SBuyPayload(NetBufUtil.readUUID(buf)); }
        @Override public void encode(FriendlyByteBuf buf, C2SBuyPayload v) { NetBufUtil.writeUUID(buf, v.listingId()); }
    };
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
