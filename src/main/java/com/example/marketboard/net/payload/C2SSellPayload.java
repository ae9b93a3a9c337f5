/*
 * Payload that carries a slot index, a quantity and a price under the type id marketboard:sell.
 */
package com.example.marketboard.net.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SSellPayload(int slot, int quantity, int price) implements CustomPacketPayload {
    public static final Type<C2SSellPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "sell"));
    /**
     * All three ints go out as VarInts in the order slot, quantity, price, and decode reads them
     * back in that order. Changing the order on one side shifts every field. Negative values still
     * round-trip but take five bytes each.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SSellPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public C2SSellPayload decode(FriendlyByteBuf buf) {
            return new C2SSellPayload(buf.readVarInt(), buf.readVarInt(), buf.readVarInt());
        }

        @Override
        public void encode(FriendlyByteBuf buf, C2SSellPayload v) {
            buf.writeVarInt(v.slot());
            buf.writeVarInt(v.quantity());
            buf.writeVarInt(v.price());
        }
    };
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
