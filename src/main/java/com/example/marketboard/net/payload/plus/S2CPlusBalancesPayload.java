/*
 * Sends a map of string keys to long balances from server to client under the id "plus_bal". The
 * byte layout, and any size limits, come from NetBufUtilPlus.readBalanceMap and writeBalanceMap,
 * so both sides stay in step only as long as those two helpers do.
 */
package com.example.marketboard.net.payload.plus;

import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CPlusBalancesPayload(Map<String, Long> balances) implements CustomPacketPayload {
    public static final Type<S2CPlusBalancesPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_bal"));

    public static final StreamCodec<FriendlyByteBuf, S2CPlusBalancesPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public S2CPlusBalancesPayload decode(FriendlyByteBuf buf) {
            return new S2CPlusBalancesPayload(NetBufUtilPlus.readBalanceMap(buf));
        }

        @Override
        public void encode(FriendlyByteBuf buf, S2CPlusBalancesPayload msg) {
            // The map is passed straight to the helper, with no null check or copy made here.
            NetBufUtilPlus.writeBalanceMap(buf, msg.balances());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
