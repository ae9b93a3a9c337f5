/*
 * Exercises both market states through their APIs, then stops and restarts the host on the same
 * temp world. It checks what survives a save, what is delivered or dropped when a player logs in,
 * and how aged or hand-edited save files load. Timestamps are now minus whole days, so entries
 * fall on chosen sides of the expiry and drop ages.
 */
package com.example.marketboard;

import static org.junit.jupiter.api.Assertions.*;

import com.example.marketboard.hv.MarketBoardPlusState;
import com.example.marketboard.hv.MarketBoardPlusState.PriceEntry;
import com.example.marketboard.hv.MarketBoardState;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class DeliveryAndPersistenceTest extends ConsoleTest {
    /**
     * Looks the state up on the current server each time, so it stays valid after start() replaces
     * the console.
     */
    MarketBoardState classic() { return MarketBoardState.getAnyOverworld(c.server()); }

    MarketBoardPlusState plus() { return MarketBoardPlusState.getAnyOverworld(c.server()); }

    @Test
    void expiredListingsReturnAndQueuedItemsPast21DaysAreDroppedAtLogin() throws Exception {
        run("join A");
        UUID a = c.acting().getUUID();
        long now = System.currentTimeMillis();
        classic().createListing(c.acting(), new ItemStack(Items.DIRT, 4), 3);
        classic().createListing(c.acting(), new ItemStack(Items.STONE, 6), 3);
        // Queues the stone listing, the second one created.
        classic().removeListingToPending(a, classic().getListingsSnapshot().get(1).id(), now - 22 * DAY);
        List<PriceEntry> price = List.of(new PriceEntry("minecraft:diamond", 1));
        plus().addListing(a, new ItemStack(Items.GOLD_INGOT, 2), price, now - 16 * DAY);
        plus().addListing(a, new ItemStack(Items.IRON_INGOT, 3), price, now - 14 * DAY);
        plus().addPendingItem(a, new ItemStack(Items.EMERALD), now - 22 * DAY);
        plus().addPendingItem(a, new ItemStack(Items.DIAMOND, 5), now - 20 * DAY);
        run("stop");
        Path f = world.resolve("data/marketboard_state.snbt"); // a user ages the dirt listing by 16 days
        String snbt = Files.readString(f);
        // Confirms the save holds created timestamps before they are rewritten.
        assertTrue(snbt.matches("(?s).*created:\\d+L.*"), snbt);
        Files.writeString(f, snbt.replaceAll("created:\\d+L", "created:" + (now - 16 * DAY) + "L"));
        start();

        String out = run("join A", "inv");
        // Dirt and gold, both 16 days old, come back as expired, and the 20-day diamonds are
        // delivered. The 22-day stone and emerald are dropped, and the 14-day iron stays listed.
        assertTrue(out.contains("4 minecraft:dirt") && out.contains("2 minecraft:gold_ingot") && out.contains("5 minecraft:diamond"), out);
        assertTrue(out.contains("[chat to A] Listing expired: item returned."), out);
        assertFalse(out.contains("stone") || out.contains("emerald") || out.contains("iron"), out);
        assertTrue(classic().getListingsSnapshot().isEmpty());
        assertEquals(1, plus().getListingsSnapshot().size());
    }

    @Test
    void listingsBalancesQueuesAndSettingsOfBothMarketsSurviveARestart() {
        // Sets every setting of both markets away from its default before the restart.
        run("join A op", "/marketboard selfbuy true", "/marketboard maxlistings 5", "/marketboard currency minecraft:emerald",
                "/marketboard sound false", "/marketboardplus selfbuy true", "/marketboardplus maxlistings 6",
                "/marketboardplus sound false", "/marketboardplus currency add minecraft:gold_ingot");
        UUID a = c.acting().getUUID();
        long now = System.currentTimeMillis();
        classic().createListing(c.acting(), new ItemStack(Items.DIRT, 4), 3);
        classic().createListing(c.acting(), new ItemStack(Items.STONE, 6), 2);
        // Queues the 6 stone for delivery at A's next login.
        classic().removeListingToPending(a, classic().getListingsSnapshot().get(1).id(), now);
        classic().addBalance(a, 7);
        plus().addListing(a, new ItemStack(Items.IRON_INGOT, 2), List.of(new PriceEntry("minecraft:gold_ingot", 3)), now);
        plus().addBalance(a, "minecraft:gold_ingot", 4);
        plus().addPendingItem(a, new ItemStack(Items.EMERALD), now);
        plus().addPendingMsg(a, "hello");
        restart();

        // Another op places the boards so A can open both manage screens.
        run("join O op");
        board(false, 64);
        board(true, 70);
        String out = run("join A", "inv");
        assertTrue(out.contains("[chat to A] hello") && out.contains("6 minecraft:stone") && out.contains("1 minecraft:emerald"), out);
        out = run("use 0 64 0 sneak", "screen", "close", "use 0 70 0 sneak", "screen", "close");
        // The classic balance and price show in Emerald because the currency setting survived.
        for (String want : new String[] {"Balance: 7 Emerald", "4 x Dirt | 3 Emerald", "Balances: 4 Gold Ingot", "2 x Iron Ingot | 3 Gold Ingot"})
            assertTrue(out.contains(want), want + "\n" + out);
        // No sound lines print, since both sound settings stayed off.
        assertFalse(out.contains("[sound]"), out);
        assertTrue(classic().isSelfBuyAllowed() && plus().isSelfBuyAllowed());
        assertEquals(5, classic().getMaxListingsPerPlayer());
        assertEquals(6, plus().getMaxListingsPerPlayer());
        // The added gold currency stays after the default diamond.
        assertEquals(List.of("minecraft:diamond", "minecraft:gold_ingot"), plus().getAllowedCurrencyIds());
    }

    @Test
    void aSaveEntryThatNoLongerDecodesDropsOnlyThatEntry() throws Exception {
        run("join A");
        UUID a = c.acting().getUUID();
        classic().createListing(c.acting(), new ItemStack(Items.DIRT, 4), 3);
        classic().addBalance(a, 7);
        List<PriceEntry> price = List.of(new PriceEntry("minecraft:diamond", 1));
        plus().addListing(a, new ItemStack(Items.GOLD_INGOT, 2), price, System.currentTimeMillis());
        plus().addListing(a, new ItemStack(Items.IRON_INGOT, 3), price, System.currentTimeMillis());
        plus().addBalance(a, "minecraft:diamond", 4);
        run("stop");
        Path f = world.resolve("data/marketboard_state.snbt"); // a hand edit breaks the classic listing's seller
        // Replaces the start of the seller UUID with "x", so that listing's seller no longer
        // parses.
        Files.writeString(f, Files.readString(f).replace("seller:\"" + a, "seller:\"x"));
        Path g = world.resolve("data/marketboard_plus_state.snbt"); // the gold listing's item no longer exists
        // The gold ingot appears only in the gold listing's item, so only that entry breaks.
        Files.writeString(g, Files.readString(g).replace("minecraft:gold_ingot", "othermod:gone"));
        start();

        // The classic listing is dropped, but the balance in the same file still loads.
        assertTrue(classic().getListingsSnapshot().isEmpty());
        assertEquals(7, classic().getBalance(a));
        // Of the Plus listings, only iron remains; the diamond balance loads unchanged.
        assertEquals(List.of(Items.IRON_INGOT), plus().getListingsSnapshot().stream().map(l -> l.stack().getItem()).toList());
        assertEquals(4, plus().getBalance(a, "minecraft:diamond"));
    }
}
