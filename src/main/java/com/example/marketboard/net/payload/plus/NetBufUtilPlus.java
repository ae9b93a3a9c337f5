/*
 * Puts the Plus payloads' price lists and per-currency balance maps on a FriendlyByteBuf and reads
 * them back. Each collection goes out as a VarInt count followed by its entries. Price entries are
 * a bounded string id and a VarInt amount, and balances are a bounded string id and a long.
 * Writing takes either price-entry type through one shared path. Reading builds whichever type the
 * caller's constructor reference makes.
 */
package com.example.marketboard.net.payload.plus;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.hv.MarketBoardPlusState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Price lists and balance maps of the Plus payloads. Writers send at most as many entries as the
 * readers accept, so each reader is the exact inverse of its writer.
 */
public final class NetBufUtilPlus {
    private NetBufUtilPlus() {}

    /**
     * A five-entry price list is sent as its first three entries only.
     */
    private static final int MAX_PRICE_ENTRIES = 3;
    private static final int MAX_BALANCES = 64;
    /**
     * Length bound passed to both writeUtf and readUtf for every currency id.
     */
    private static final int MAX_ID_LEN = 256;

    /** Takes a list of either PriceEntry type (both erase to List). A null list goes out empty. */
    public static void writePriceList(FriendlyByteBuf buf, List<?> price) {
        List<?> list = price == null ? List.of() : price;
        // With size 5, n is 3 and only indices 0 to 2 are written, so the count always matches the
        // entries that follow.
        int n = Math.min(MAX_PRICE_ENTRIES, list.size());
        buf.writeVarInt(n);
        for (int i = 0; i < n; i++) {
            Object o = list.get(i);
            // Both record types expose currencyId() and amount(), so either one goes out in the
            // same wire form.
            if (o instanceof MarketBoardPlusState.PriceEntry p) {
                writeEntry(buf, p.currencyId(), p.amount());
            } else if (o instanceof ClientMarketBoardPlusData.PriceEntry p) {
                writeEntry(buf, p.currencyId(), p.amount());
            } else {
                // Any other element type fails the write with IllegalArgumentException.
                throw new IllegalArgumentException("Not a price entry: " + o);
            }
        }
    }

    /**
     * Same wire form as the server reader; only the constructed entry type differs.
     */
    public static List<ClientMarketBoardPlusData.PriceEntry> readClientPriceList(FriendlyByteBuf buf) {
        return readPriceList(buf, ClientMarketBoardPlusData.PriceEntry::new);
    }

    public static List<MarketBoardPlusState.PriceEntry> readServerPriceList(FriendlyByteBuf buf) {
        return readPriceList(buf, MarketBoardPlusState.PriceEntry::new);
    }

    public static void writeBalanceMap(FriendlyByteBuf buf, Map<String, Long> balances) {
        Map<String, Long> map = balances == null ? Map.of() : balances;
        int n = Math.min(MAX_BALANCES, map.size());
        buf.writeVarInt(n);
        for (Map.Entry<String, Long> e : map.entrySet()) {
            // Post-decrement stops after n entries: with n = 2, the checks see 2 and 1 and write,
            // then see 0 and break. Which entries of a larger map are sent follows the map's own
            // iteration order.
            if (n-- == 0) break;
            buf.writeUtf(e.getKey(), MAX_ID_LEN);
            buf.writeLong(e.getValue());
        }
    }

    public static Map<String, Long> readBalanceMap(FriendlyByteBuf buf) {
        // Clamps the received count to 0..64, so a negative count reads no entries.
        int n = Math.max(0, Math.min(MAX_BALANCES, buf.readVarInt()));
        // Keeps entries in wire order; a repeated id keeps its later value, leaving fewer than n
        // keys.
        Map<String, Long> out = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) {
            // The id is read into a local first so the key is consumed before its long, matching
            // the writer's order.
            String id = buf.readUtf(MAX_ID_LEN);
            out.put(id, buf.readLong());
        }
        return out;
    }

    private static void writeEntry(FriendlyByteBuf buf, String currencyId, int amount) {
        // A null id is written as an empty string rather than failing.
        buf.writeUtf(currencyId == null ? "" : currencyId, MAX_ID_LEN);
        buf.writeVarInt(amount);
    }

    private static <T> List<T> readPriceList(FriendlyByteBuf buf, BiFunction<String, Integer, T> make) {
        // Clamps to 0..3 like the writer's cap, so a larger sent count is never trusted past three
        // entries.
        int n = Math.max(0, Math.min(MAX_PRICE_ENTRIES, buf.readVarInt()));
        List<T> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            String id = buf.readUtf(MAX_ID_LEN);
            out.add(make.apply(id, buf.readVarInt()));
        }
        return out;
    }
}
