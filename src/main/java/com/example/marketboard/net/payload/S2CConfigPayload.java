/*
 * Payload that carries a currency item stack, a currency id string and a sound flag under the type
 * id marketboard:cfg_resp.
 */
package com.example.marketboard.net.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record S2CConfigPayload(ItemStack currencyStack, String currencyId, boolean soundEnabled) implements CustomPacketPayload {
    public static final Type<S2CConfigPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "cfg_resp"));
    /**
     * decode reads the stack, the id and the flag in the same order encode writes them, so that
     * order must stay in step on both sides.
     */
    public static final StreamCodec<FriendlyByteBuf, S2CConfigPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public S2CConfigPayload decode(FriendlyByteBuf buf) {
            ItemStack stack = NetBufUtil.readItemStack(buf);
            String id = buf.readUtf();
            boolean sound = buf.readBoolean();
            return new S2CConfigPayload(stack, id, sound);
        }

        @Override
        public void encode(FriendlyByteBuf buf, S2CConfigPayload v) {
            // A null stack is sent as ItemStack.EMPTY and a null id as "minecraft:diamond".
            // Because readUtf returns the written string, a decoded currencyId is never null.
            NetBufUtil.writeItemStack(buf, v.currencyStack() == null ? ItemStack.EMPTY : v.currencyStack());
            buf.writeUtf(v.currencyId() == null ? "minecraft:diamond" : v.currencyId());
            buf.writeBoolean(v.soundEnabled());
        }
    };
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
