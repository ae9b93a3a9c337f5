/*
 * Covers the operator command roots. /marketboard changes settings and takes listings down,
 * /marketboardplus changes settings and edits the allowed currency list, and a non-op is refused
 * by both. Each change is checked by its chat reply and then by its effect on a screen, an
 * inventory or the saved state.
 */
package com.example.marketboard;

import static org.junit.jupiter.api.Assertions.*;

import com.example.marketboard.hv.MarketBoardPlusState;
import com.example.marketboard.hv.MarketBoardState;
import java.util.UUID;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.Test;

class CommandsTest extends ConsoleTest {
    @Test
    void marketboardSettingsAndTakeDown() {
        run("join A op");
        board(false, 64);
        run("give minecraft:dirt 10");
        sell(false, 64, 0, 5, 3);
        // A requested limit of 0 is raised to 1, and A already has one listing.
        assertTrue(run("/marketboard maxlistings 0").contains("[chat to A] Max listings per player set to 1."));
        // Only the quantity is retyped; the slot and price fields keep what sell() typed.
        run("type 3 1", "press 5");
        assertTrue(run("screen").contains("Listing limit reached (1)."));
        assertTrue(run("/marketboard currency minecraft:nothing").contains("Not a usable currency item: minecraft:nothing"));
        assertTrue(run("/marketboard currency minecraft:emerald").contains("Currency item set to minecraft:emerald."));
        // After the currency change, the existing listing shows its price in Emerald.
        run("close", "give minecraft:emerald 3", "give minecraft:diamond 3", "use 0 64 0", "press 2");
        String s = run("screen");
        // Self-buy is refused until the setting is turned on.
        assertTrue(s.contains("5 x Dirt | 3 Emerald | by A") && s.contains("You can't buy your own listing."), s);
        assertTrue(run("/marketboard selfbuy true").contains("Self-buy allowed."));
        run("press 2");
        assertTrue(run("screen").contains("Bought 5x Dirt for 3 Emerald."));
        String inv = run("inv");
        // The bought 5 dirt merge with the 5 left in slot 0, making 10, and all 3 emeralds are
        // spent.
        assertTrue(inv.contains("slot 0: 10 minecraft:dirt") && inv.contains("slot 2: 3 minecraft:diamond") && !inv.contains("emerald"), inv);
        assertTrue(run("/marketboard sound false").contains("Board sound off."));

        run("close");
        sell(false, 64, 0, 4, 2);
        // The self-bought listing is gone, so this new one is the only listing.
        UUID id = MarketBoardState.getAnyOverworld(c.server()).getListingsSnapshot().get(0).id();
        assertTrue(run("/marketboard remove " + id).contains("Listing " + id + " taken down into its seller's queue."));
        // A second take-down of the same id finds nothing.
        assertTrue(run("/marketboard remove " + id).contains("No listing with id " + id + "."));
        run("close", "leave");
        // The rejoining player starts empty, so the queued 4 dirt land in slot 0.
        assertTrue(run("join A op", "inv").contains("slot 0: 4 minecraft:dirt"));
    }

    @Test
    void marketboardplusSettingsAndCurrencies() {
        run("join A op");
        // Rows pair a subcommand with its reply; the requested 500 is capped at 80, and diamond is
        // the only default currency.
        String[][] cmds = {{"maxlistings 500", "Max listings per player set to 80."}, {"currency add air", "Cannot add air: not a usable item."},
                {"currency add minecraft:emerald", "Currency added. Allowed: minecraft:diamond, minecraft:emerald"},
                {"currency add minecraft:emerald", "Cannot add minecraft:emerald: already allowed."},
                {"currency remove minecraft:diamond", "Currency removed. Allowed: minecraft:emerald"},
                {"currency remove minecraft:diamond", "minecraft:diamond is not an allowed currency."},
                {"selfbuy true", "Self-buy allowed."}, {"sound false", "Board sound off."}};
        for (String[] t : cmds) assertTrue(run("/marketboardplus " + t[0]).contains("[chat to A] " + t[1]), t[0]);
        assertEquals(80, MarketBoardPlusState.getAnyOverworld(c.server()).getMaxListingsPerPlayer());
        board(true, 64);
        run("give minecraft:dirt 5", "give minecraft:emerald 2", "use 0 64 0 sneak");
        // Emerald is now the only allowed currency, shown on the manage screen's currency button.
        assertTrue(run("screen").contains("[3] button \"Emerald\""));
        // Lists 5 dirt from slot 0 for 2 emeralds on the Plus board, then A buys it back, since
        // self-buy is on.
        run("type 1 0", "type 2 5", "type 4 2", "press 9", "close", "use 0 64 0", "press 2");
        assertTrue(run("screen").contains("Bought 5x Dirt for 2 Emerald."));
        // Slot 0 is the only slot left: both emeralds went to the purchase.
        assertEquals("*slot 0: 5 minecraft:dirt (Dirt)", run("inv").strip());
        assertTrue(run("/marketboardplus currency clear").contains("Currencies cleared. Allowed: minecraft:diamond"));
        // The first price line defaults to the current config's currency.
        run("close", "use 0 64 0 sneak"); // the first price line defaults from this opening's config, not the last one's
        assertTrue(run("screen").contains("button \"Diamond\""));

        // Fifteen more usable items (another mod's) fill the list; a refusal names the first reason the state checks.
        for (int i = 0; i < 15; i++) {
            // Registers each coin in the game's item registry so the command can resolve its id.
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("other", "coin" + i), new Item(new Item.Properties()));
            run("/marketboardplus currency add other:coin" + i);
        }
        // The default diamond and the 15 coins make 16, so this add is refused for the count.
        assertTrue(run("/marketboardplus currency add minecraft:diamond").contains("Cannot add minecraft:diamond: at most 16 currencies."));
        assertTrue(run("/marketboardplus currency add nosuch:thing").contains("Cannot add nosuch:thing: not a usable item."));
    }

    @Test
    void bothRootsRefuseANonOp() {
        run("join B");
        for (String root : new String[] {"marketboard", "marketboardplus"})
            assertTrue(run("/" + root + " sound false").contains("[chat to B] Unknown or incomplete command"), root);
        // The refused sound commands leave both settings at their default.
        assertTrue(MarketBoardState.getAnyOverworld(c.server()).isBlockSoundEnabled());
        assertTrue(MarketBoardPlusState.getAnyOverworld(c.server()).isBlockSoundEnabled());
    }
}
