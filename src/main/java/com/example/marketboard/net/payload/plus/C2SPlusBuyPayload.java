/*
 * Client request to buy one listing, named only by its UUID; the packet body is that UUID, written
 * by NetBufUtil.writeUUID and read back by NetBufUtil.readUUID.
 */
package com.example.marketboard.net.payload.plus;

import com.example.marketboard.net.payload.NetBufUtil;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SPlusBuyPayload(UUID listingId) implements CustomPacketPayload {
    /**
     * Id marketboard:plus_buy; both sides look up this payload's codec by it, so it must be the
     * same on each.
     */
    public static final Type<C2SPlusBuyPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_buy"));

    public static final StreamCodec<FriendlyByteBuf, C2SPlusBuyPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public C2SPlusBuyPayload decode(FriendlyByteBuf buf) {
            return new C2SPlusBuyPayload(NetBufUtil.readUUID(buf));
        }

        @Override
        public void encode(FriendlyByteBuf buf, C2SPlusBuyPayload value) {
            // The whole body is the listing id, so decode has nothing else to read after the UUID.
            NetBufUtil.writeUUID(buf, value.listingId());
        }
    };

    /**
     * Returns the shared TYPE constant so the networking layer can pick the matching codec for
     * this record.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
