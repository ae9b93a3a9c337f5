package com.example.marketboard.client.net;

import com.example.marketboard.net.MBNetTypes;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

/**
 * The client's copy of the classic market's data, kept from the server's replies.
 */
public final class ClientMarketBoardData extends ClientBoardData {
    // One copy per client instance, so clients sharing a process never see each other's data.
    private static final Map<Minecraft, ClientMarketBoardData> BY_CLIENT = new WeakHashMap<>();

    public ItemStack currencyStack = ItemStack.EMPTY;
    public String currencyId = "minecraft:diamond";
    public List<MBNetTypes.ListingEntry> listings = List.of();
    public List<MBNetTypes.MyListingEntry> myListings = List.of();
    public long balance;

    private ClientMarketBoardData() {}

    public static ClientMarketBoardData of(Minecraft mc) {
        synchronized (BY_CLIENT) {
            return BY_CLIENT.computeIfAbsent(mc, k -> new ClientMarketBoardData());
        }
    }

    /** The currency's display name, e.g. "Diamond"; the id while no config has arrived. */
    public String currencyName() {
        return currencyStack.isEmpty() ? currencyId : currencyStack.getHoverName().getString();
    }
}
