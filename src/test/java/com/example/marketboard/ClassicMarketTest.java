/*
 * Runs the classic market end to end through console commands. The flows covered are listing,
 * search, purchase, sale notice, withdrawal, repricing and removal into the delivery queue. The
 * refusal paths must leave inventories, balances and listings as they were. "type N" fills a
 * screen field and "press N" clicks a button, both by widget index.
 */
package com.example.marketboard;

import static org.junit.jupiter.api.Assertions.*;

import com.example.marketboard.hv.MarketBoardState;
import org.junit.jupiter.api.Test;

class ClassicMarketTest extends ConsoleTest {
    @Test
    void sellSearchBuyWithdrawRepriceAndQueuedRemove() {
        run("join A");
        board(false, 64);
        run("give minecraft:dirt 10");
        // Lists all 10 dirt from slot 0 at 3 diamonds.
        String s = sell(false, 64, 0, 10, 3);
        assertTrue(s.contains("Listed 10x Dirt for 3 Diamond.") && s.contains("10 x Dirt | 3 Diamond"), s);
        run("close", "join B", "give minecraft:diamond 5", "use 0 64 0", "type 0 stone", "press 1");
        assertTrue(run("screen").contains("No listings"));
        // The upper-case query still finds the dirt listing.
        run("type 0 MINECRAFT:DIRT", "press 1");
        assertTrue(run("screen").contains("10 x Dirt | 3 Diamond | by A"));
        run("press 2");
        assertTrue(run("screen").contains("Bought 10x Dirt for 3 Diamond."));
        String inv = run("inv");
        // B keeps 5 - 3 = 2 diamonds.
        assertTrue(inv.contains("2 minecraft:diamond") && inv.contains("10 minecraft:dirt"), inv);

        // A gets the sale notice as chat when rejoining.
        assertTrue(run("close", "join A", "leave", "join A").contains("[chat to A] you sold Dirt for 3 Diamond"));
        run("use 0 64 0 sneak");
        assertTrue(run("screen").contains("Balance: 3 Diamond"));
        // Withdrawing 3 drains the balance to 0; the diamonds land in slot 0, left empty after all
        // the dirt was sold.
        run("type 0 3", "press 1");
        s = run("screen");
        assertTrue(s.contains("Withdrew 3 Diamond") && s.contains("Balance: 0 Diamond"), s);
        assertTrue(run("inv").contains("slot 0: 3 minecraft:diamond"));

        // Lists 5 dirt from slot 1 (slot 0 holds diamonds) at 4, then retypes the price as 7 and
        // reprices.
        run("give minecraft:dirt 5", "type 2 1", "type 3 5", "type 4 4", "press 5", "type 4 7", "press 7");
        s = run("screen");
        assertTrue(s.contains("Price updated to 7.") && s.contains("5 x Dirt | 7 Diamond"), s);
        // 2240 stone is 35 stacks of 64, filling every slot the diamonds leave free, so the
        // removed dirt cannot fit.
        run("give minecraft:stone 2240", "press 6");
        s = run("screen");
        assertTrue(s.contains("Listing removed. Inventory full: removed item placed in queue.") && s.contains("No listings of yours"), s);
        assertFalse(run("inv").contains("dirt"));
        // The stand-in's players join with an empty inventory.
        assertTrue(run("close", "leave", "join A").contains("[chat to A] Inventory full: removed item placed in queue."));
        // The queued dirt arrives on rejoin into the first slot.
        assertTrue(run("inv").contains("slot 0: 5 minecraft:dirt"));
    }

    @Test
    void refusedSellBuyAndWithdrawChangeNothing() {
        run("join A");
        board(false, 64);
        run("give minecraft:dirt 10", "give minecraft:diamond 5", "use 0 64 0 sneak");
        // Each row holds slot, quantity, price and the expected refusal: price 0, an empty slot,
        // 11 from a slot of 10, and the currency in slot 1.
        String[][] sells = {{"0", "10", "0", "Price must be 1 to 999999."}, {"5", "1", "3", "That slot is empty."},
                {"0", "11", "3", "Invalid quantity: the slot holds 10."}, {"1", "5", "3", "The currency item can't be listed."}};
        for (String[] t : sells) {
            run("type 2 " + t[0], "type 3 " + t[1], "type 4 " + t[2], "press 5");
            assertTrue(run("screen").contains(t[3]), t[3]);
        }
        String inv = run("inv");
        assertTrue(inv.contains("slot 0: 10 minecraft:dirt") && inv.contains("slot 1: 5 minecraft:diamond"), inv);
        assertTrue(run("screen").contains("No listings of yours"));

        // Gives A a balance of 3 directly, so withdrawing 4 is more than it holds.
        MarketBoardState.getAnyOverworld(c.server()).addBalance(c.acting().getUUID(), 3);
        run("close", "use 0 64 0 sneak", "type 0 4", "press 1");
        String s = run("screen");
        assertTrue(s.contains("Nothing withdrawn") && s.contains("Balance: 3 Diamond"), s);
        assertTrue(run("inv").contains("slot 1: 5 minecraft:diamond"));

        sell(false, 64, 0, 10, 3);
        // B holds 2 diamonds against a price of 3.
        run("close", "join B", "give minecraft:diamond 2", "use 0 64 0", "press 2");
        s = run("screen");
        assertTrue(s.contains("Not enough Diamond: need 3.") && s.contains("10 x Dirt | 3 Diamond | by A"), s);
        // One more diamond stacks onto slot 0, making 3, while the stone fills the other 35 slots;
        // payment is enough but there is no room.
        run("give minecraft:stone 2240", "give minecraft:diamond", "press 2");
        s = run("screen");
        assertTrue(s.contains("Not enough inventory space.") && s.contains("10 x Dirt | 3 Diamond | by A"), s);
        assertTrue(run("inv").contains("slot 0: 3 minecraft:diamond"));
        // The refused purchases leave the one listing in place.
        assertEquals(1, MarketBoardState.getAnyOverworld(c.server()).getListingsSnapshot().size());
    }
}
