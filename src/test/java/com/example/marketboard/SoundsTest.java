/*
 * Checks that the plain board at height 64 and the Plus board at 70 each play their hi, buy and
 * bye sounds while the board's sound setting is on. Once an operator turns the setting off,
 * trading still works but nothing is played.
 */
package com.example.marketboard;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SoundsTest extends ConsoleTest {
    /** SELLER lists 1 dirt at 1 diamond on the board, then B (with no diamond yet) is refused once and buys it. */
    String sellAndBuy(boolean plus, String seller) {
        int y = plus ? 70 : 64;
        String out = run("join " + seller, "give minecraft:dirt") + sell(plus, y, 0, 1, 1) + run("close", "join B", "use 0 " + y + " 0");
        String refused = run("press 2");
        // A refused buy must play nothing, so the buy sound is tied to a completed purchase.
        assertFalse(refused.contains("[sound]"), refused);
        return out + run("give minecraft:diamond", "press 2", "close");
    }

    @Test
    void soundsPlayOnOpenBuyAndCloseOnlyWhileTheBoardsSettingIsOn() {
        run("join O op");
        board(false, 64);
        board(true, 70);
        for (boolean plus : new boolean[] {false, true}) {
            String on = sellAndBuy(plus, plus ? "P1" : "C1");
            for (String snd : new String[] {"hv_hi", "hv_buy", "hv_bye"}) assertTrue(on.contains("[sound] marketboard:" + snd), snd + on);
            run("join O", "/marketboard" + (plus ? "plus" : "") + " sound false");
            String off = sellAndBuy(plus, plus ? "P2" : "C2");
            assertFalse(off.contains("[sound]"), off);
            assertTrue(off.contains("Listed 1x Dirt"), off);
        }
    }
}
