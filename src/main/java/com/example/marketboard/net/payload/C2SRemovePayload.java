/*
 * Payload that carries a single listing UUID under the type id marketboard:remove.
 */
package com.example.marketboard.net.payload;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SRemovePayload(UUID listingId) implements CustomPacketPayload {
    public static final Type<C2SRemovePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "remove"));
    /**
     * The wire layout is the same as C2SBuyPayload's, a single UUID, so only the registered type
     * id tells the two apart.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SRemovePayload> STREAM_CODEC = new StreamCodec<>() {
        @Override public C2SRemovePayload decode(FriendlyByteBuf buf) { return new C2SRemovePayload(NetBufUtil.readUUID(buf)); }
        @Override public void encode(FriendlyByteBuf buf, C2SRemovePayload v) { NetBufUtil.writeUUID(buf, v.listingId()); }
    };
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
