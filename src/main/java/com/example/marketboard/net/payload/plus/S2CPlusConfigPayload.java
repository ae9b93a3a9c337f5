/*
 * Sends the server's currency setup to the client as index-aligned lists of currency ids and icon
 * item stacks, plus a sound flag. On the wire this is a VarInt count, then that many pairs of (id
 * string of at most 256 characters, item stack), and then one boolean. Both encode and decode cap
 * the count at MarketBoardPlusState.MAX_ALLOWED_CURRENCIES.
 */
package com.example.marketboard.net.payload.plus;

import com.example.marketboard.hv.MarketBoardPlusState;
import com.example.marketboard.net.payload.NetBufUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record S2CPlusConfigPayload(
        List<String> currencyIds,
        List<ItemStack> currencyIcons,
        boolean soundEnabled
) implements CustomPacketPayload {
    public static final Type<S2CPlusConfigPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_cfg"));

    public static final StreamCodec<FriendlyByteBuf, S2CPlusConfigPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public S2CPlusConfigPayload decode(FriendlyByteBuf buf) {
            int n = buf.readVarInt();
            // A negative count becomes 0 and an oversized one is cut to the cap. Because the
            // encoder applies the same cap, a count it wrote is never changed here.
            n = Math.max(0, Math.min(MarketBoardPlusState.MAX_ALLOWED_CURRENCIES, n));
            List<String> ids = new ArrayList<>(n);
            List<ItemStack> icons = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                ids.add(buf.readUtf(256));
                icons.add(NetBufUtil.readItemStack(buf));
            }
            // The flag comes after every pair, which matches where encode writes it.
            boolean sound = buf.readBoolean();
            return new S2CPlusConfigPayload(ids, icons, sound);
        }

        @Override
        public void encode(FriendlyByteBuf buf, S2CPlusConfigPayload msg) {
            // Null lists count as empty, so a null config sends a count of 0 and then only the
            // flag.
            List<String> ids = msg.currencyIds() == null ? List.of() : msg.currencyIds();
            List<ItemStack> icons = msg.currencyIcons() == null ? List.of() : msg.currencyIcons();
            // Only complete id/icon pairs are sent. For example, 3 ids and 2 icons give n = 2, and
            // the third id is dropped, which keeps index i pointing to the same currency in both
            // lists.
            int n = Math.min(MarketBoardPlusState.MAX_ALLOWED_CURRENCIES, Math.min(ids.size(), icons.size()));
            buf.writeVarInt(n);
            for (int i = 0; i < n; i++) {
                // A null id is sent as "" so that writeUtf does not fail.
                buf.writeUtf(ids.get(i) == null ? "" : ids.get(i), 256);
                NetBufUtil.writeItemStack(buf, icons.get(i));
            }
            buf.writeBoolean(msg.soundEnabled());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
