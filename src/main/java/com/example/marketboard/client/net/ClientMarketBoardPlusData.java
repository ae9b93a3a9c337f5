package com.example.marketboard.client.net;

import com.example.marketboard.net.payload.plus.S2CPlusListPayload;
import com.example.marketboard.net.payload.plus.S2CPlusMyListingsPayload;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

/**
 * The client's copy of the Plus market's data, kept from the server's replies.
 */
public final class ClientMarketBoardPlusData extends ClientBoardData {
    // One copy per client instance, so clients sharing a process never see each other's data.
    private static final Map<Minecraft, ClientMarketBoardPlusData> BY_CLIENT = new WeakHashMap<>();

    public List<String> currencyIds = List.of();
    public List<ItemStack> currencyIcons = List.of();
    public List<S2CPlusListPayload.Entry> listings = List.of();
    public List<S2CPlusMyListingsPayload.Entry> myListings = List.of();
    // Sorted by currency id so the screen shows them in a stable order.
    public Map<String, Long> balances = new TreeMap<>();

    private ClientMarketBoardPlusData() {}

    public static ClientMarketBoardPlusData of(Minecraft mc) {
        synchronized (BY_CLIENT) {
            return BY_CLIENT.computeIfAbsent(mc, k -> new ClientMarketBoardPlusData());
        }
    }

    /** A currency's display name from its icon in the config, e.g. "Emerald"; else the id. */
    public String currencyName(String currencyId) {
        int i = currencyIds.indexOf(currencyId);
        if (i < 0 || i >= currencyIcons.size() || currencyIcons.get(i).isEmpty()) return currencyId;
        return currencyIcons.get(i).getHoverName().getString();
    }

    /** One currency of a price as the client sends it: a currency item id and an amount. */
    public record PriceEntry(String currencyId, int amount) {}
}
