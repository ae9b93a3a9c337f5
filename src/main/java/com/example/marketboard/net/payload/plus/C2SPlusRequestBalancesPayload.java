/*
 * Carries no data: encode writes nothing and decode reads nothing, so the packet is only its type
 * id marketboard:plus_req_bal, and its arrival is the whole request.
 */
package com.example.marketboard.net.payload.plus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SPlusRequestBalancesPayload() implements CustomPacketPayload {
    /**
     * The id is the only thing that tells this request apart from the other empty requests, so it
     * must stay unique.
     */
    public static final Type<C2SPlusRequestBalancesPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_req_bal"));

    public static final StreamCodec<FriendlyByteBuf, C2SPlusRequestBalancesPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public C2SPlusRequestBalancesPayload decode(FriendlyByteBuf buf) {
            // Each decode returns a new instance; with no components, all instances are equal as
            // records.
            return new C2SPlusRequestBalancesPayload();
        }

        @Override
        public void encode(FriendlyByteBuf buf, C2SPlusRequestBalancesPayload value) {
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
