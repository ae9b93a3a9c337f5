/*
 * Checks the mod's startup output and its Functional Blocks tab listing, using helpers inherited
 * from ConsoleTest that return printed text. The first test confirms that every expected block,
 * item, sound, payload in each direction and command appears. The second checks that both
 * terminals appear under the tab heading with their display names.
 */
package com.example.marketboard;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ModLoadTest extends ConsoleTest {
    @Test
    void startListsEveryRegistration() {
        String s = c.startOutput();
        // Each name is matched with its trailing newline, so a prefix of a longer name does not
        // pass: hv_terminal alone would otherwise be satisfied by the line for hv_terminal_plus.
        for (String b : "hv_terminal market_board_part hv_terminal_plus market_board_plus_part".split(" "))
            assertTrue(s.contains("block marketboard:" + b + "\n"), b);
        assertTrue(s.contains("item marketboard:hv_terminal\n") && s.contains("item marketboard:hv_terminal_plus\n"));
        // Without a trailing newline this prefix catches both market_board_part and
        // market_board_plus_part, so any item for either part block fails the test.
        assertFalse(s.contains("item marketboard:market_board"), "parts have no item");
        for (String snd : "hv_hi hv_buy hv_bye market_board_loop".split(" ")) assertTrue(s.contains("sound marketboard:" + snd + "\n"), snd);
        // Each payload is checked with its direction tag, so an id registered only for the other
        // direction does not count.
        for (String p : ("open cfg_resp list_resp my_resp bal_resp sell_resp buy_resp remove_resp reprice_resp withdraw_resp open_plus"
                + " plus_cfg plus_list plus_my plus_bal plus_sell_ack plus_buy_ack plus_remove_ack plus_reprice_ack plus_withdraw_res").split(" "))
            assertTrue(s.contains("payload marketboard:" + p + " (to client)"), p);
        for (String p : ("cfg list my bal sell buy remove reprice withdraw plus_req_cfg plus_req_list plus_req_my plus_req_bal plus_sell"
                + " plus_buy plus_remove plus_reprice plus_withdraw").split(" "))
            assertTrue(s.contains("payload marketboard:" + p + " (to server)"), p);
        assertTrue(s.contains("command /marketboard\n") && s.contains("command /marketboardplus\n"));
    }

    @Test
    void functionalBlocksTabHoldsBothTerminals() {
        String tab = run("tab");
        assertTrue(tab.startsWith("Functional Blocks:"), tab);
        assertTrue(tab.contains("marketboard:hv_terminal (Market Board Terminal)"), tab);
        assertTrue(tab.contains("marketboard:hv_terminal_plus (Market Board Plus Terminal)"), tab);
    }
}
