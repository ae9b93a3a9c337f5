/*
 * Runs the Plus board end to end through scripted player steps. A lists dirt priced in diamonds
 * plus emeralds, B pays both, and A withdraws each currency from its balances. The second test
 * checks that refused listings, a short-paid purchase, and remove or reprice requests from someone
 * other than the seller change nothing, while the seller can still reprice and remove. Both tests
 * start from listInTwoCurrencies, which leaves A's screen open on the board at 0 64 0.
 */
package com.example.marketboard;

import static org.junit.jupiter.api.Assertions.*;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.hv.MarketBoardPlusState;
import com.example.marketboard.net.payload.plus.C2SPlusRemovePayload;
import com.example.marketboard.net.payload.plus.C2SPlusRepricePayload;
import java.util.List;
import java.util.UUID;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class PlusMarketTest extends ConsoleTest {
    /** A (op) allows emerald, puts a Plus board at 0 64 0 and lists QTY dirt at 2 diamonds + 1 emerald. */
    void listInTwoCurrencies(int qty) {
        run("join A op", "/marketboardplus currency add minecraft:emerald");
        board(true, 64);
        run("give minecraft:dirt 10", "use 0 64 0 sneak", "type 1 0", "type 2 " + qty, "type 4 2", "press 5", "press 5", "type 6 1", "press 9");
    }

    @Test
    void listInTwoCurrenciesBuyAndWithdrawEach() {
        listInTwoCurrencies(10);
        String s = run("screen");
        assertTrue(s.contains("Listed 10x Dirt for 2 Diamond + 1 Emerald.") && s.contains("10 x Dirt | 2 Diamond + 1 Emerald"), s);
        run("close", "join B", "give minecraft:diamond 2", "give minecraft:emerald", "use 0 64 0", "type 0 dirt", "press 1");
        assertTrue(run("screen").contains("10 x Dirt | 2 Diamond + 1 Emerald | by A"));
        run("press 2");
        assertTrue(run("screen").contains("Bought 10x Dirt for 2 Diamond + 1 Emerald."));
        // The buyer's whole inventory is now just the 10 dirt, so the 2 diamonds and 1 emerald
        // given before were both taken in full.
        assertEquals("*slot 0: 10 minecraft:dirt (Dirt)", run("inv").strip());

        assertTrue(run("close", "join A", "leave", "join A").contains("[chat to A] you sold Dirt for 2 Diamond + 1 Emerald"));
        run("use 0 64 0 sneak", "type 0 3", "press 1");
        s = run("screen");
        // An amount above the balance (3 against 2 diamonds) is refused whole rather than capped,
        // so both balances stay as they were.
        assertTrue(s.contains("Nothing withdrawn") && s.contains("Balances: 2 Diamond, 1 Emerald"), s);
        run("type 0 2", "press 1");
        s = run("screen");
        assertTrue(s.contains("Withdrew 2 Diamond") && s.contains("Balances: 0 Diamond, 1 Emerald"), s);
        run("type 0 1", "press 2");
        assertTrue(run("screen").contains("Withdrew 1 Emerald"));
        String inv = run("inv");
        assertTrue(inv.contains("slot 0: 2 minecraft:diamond") && inv.contains("slot 1: 1 minecraft:emerald"), inv);
    }

    @Test
    void refusedSellsBuyAndOthersChangesLeaveEverything() {
        listInTwoCurrencies(5);
        run("/marketboardplus maxlistings 1");
        // A already has the 5-dirt listing, so a limit of 1 refuses the next sell; a price of 0 in
        // every currency is refused on its own.
        String[][] cases = {{"2", "1", "Listing limit reached (1)."}, {"0", "0", "Set an amount in at least one currency."}};
        for (String[] t : cases) {
            run("type 4 " + t[0], "type 6 " + t[1], "press 9");
            assertTrue(run("screen").contains(t[2]), t[2]);
        }
        // Raising the limit again and disallowing emerald makes the same two-currency price fail
        // on the currency check instead.
        run("/marketboardplus maxlistings 5", "/marketboardplus currency remove minecraft:emerald", "type 4 2", "type 6 1", "press 9");
        assertTrue(run("screen").contains("Currency not allowed: minecraft:emerald."));
        // A had 10 dirt and listed 5, so 5 still in slot 0 shows that none of the refused sells
        // took items.
        assertTrue(run("inv").contains("slot 0: 5 minecraft:dirt"));

        run("close", "join B", "give minecraft:diamond 2", "use 0 64 0", "press 2");
        String s = run("screen");
        // Disallowing emerald leaves the existing listing in place, now shown with the raw id
        // instead of the name Emerald, and B's 2 diamonds without an emerald are not enough to buy
        // it.
        assertTrue(s.contains("Not enough Emerald: need 1.") && s.contains("5 x Dirt | 2 Diamond + 1 minecraft:emerald | by A"), s);
        assertEquals("*slot 0: 2 minecraft:diamond (Diamond)", run("inv").strip());
        // Every other sell was refused, so the first listing in the overworld state is A's 5-dirt
        // listing.
        UUID id = MarketBoardPlusState.getAnyOverworld(c.server()).getListingsSnapshot().get(0).id();
        PacketDistributor.sendToServer(new C2SPlusRemovePayload(id)); // as B's client, though B's screen can't show it
        assertTrue(run("", "screen").contains("Listing not found or not yours."));
        PacketDistributor.sendToServer(new C2SPlusRepricePayload(id, List.of(new ClientMarketBoardPlusData.PriceEntry("minecraft:diamond", 1))));
        assertTrue(run("", "screen").contains("Not your listing."));
        run("press 1");
        // After both refused requests, B's refreshed list still shows the listing at its old
        // price.
        assertTrue(run("screen").contains("5 x Dirt | 2 Diamond + 1 minecraft:emerald | by A"));
        run("close", "join A", "use 0 64 0 sneak", "type 4 3", "press 11"); // the seller may
        assertTrue(run("screen").contains("5 x Dirt | 3 Diamond"));
        run("press 10");
        assertTrue(run("screen").contains("Listing removed; item returned."));
        // Removal returns the 5 listed dirt, bringing slot 0 back to all 10.
        assertTrue(run("inv").contains("slot 0: 10 minecraft:dirt"));
    }
}
