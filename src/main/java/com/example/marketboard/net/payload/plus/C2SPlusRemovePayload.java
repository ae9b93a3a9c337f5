/*
 * Client request to remove one listing, sent as nothing but the listing's UUID through
 * NetBufUtil's UUID read and write.
 */
package com.example.marketboard.net.payload.plus;

import com.example.marketboard.net.payload.NetBufUtil;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SPlusRemovePayload(UUID listingId) implements CustomPacketPayload {
    /**
     * Id marketboard:plus_remove, kept distinct from the buy id so the two UUID-only requests are
     * not confused.
     */
    public static final Type<C2SPlusRemovePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_remove"));

    public static final StreamCodec<FriendlyByteBuf, C2SPlusRemovePayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public C2SPlusRemovePayload decode(FriendlyByteBuf buf) {
            return new C2SPlusRemovePayload(NetBufUtil.readUUID(buf));
        }

        @Override
        public void encode(FriendlyByteBuf buf, C2SPlusRemovePayload value) {
            // The listing id is the only field, so encode and decode stay symmetric with one UUID
            // each.
            NetBufUtil.writeUUID(buf, value.listingId());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
