/*
 * Drives a simulated player through console commands to check how both board kinds place, break
 * and respond to use as a 5-wide, 3-high block footprint. Each check reads block states back with
 * "block" queries and compares them to the expected terminal or part state at every offset. The
 * classic and Plus kinds are put at different heights or z positions, so both can share one world
 * within a test.
 */
package com.example.marketboard;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class BoardBlocksTest extends ConsoleTest {
    /**
     * Block id suffixes: the empty one is the classic kind, "_plus" the Plus kind.
     */
    static final String[] KINDS = {"", "_plus"};

    /**
     * Maps footprint offset x (across) and y (up) to world coordinates, with dx and dz giving the
     * direction the parts run. For example, dx = -1, dz = 0, by = 64, bz = 0, x = 4, y = 2 gives
     * "-4 66 0".
     */
    static String pos(int dx, int dz, int by, int bz, int x, int y) {
        return x * dx + " " + (by + y) + " " + (bz + x * dz);
    }

    String block(String pos) {
        return run("block " + pos).strip();
    }

    /**
     * With null expected, offset 0,0 must be the terminal and the rest parts. For instance, k
     * "_plus" at x 2, y 1 facing south expects
     * "marketboard:market_board_plus_part[facing=south,off_x=2,off_y=1]".
     */
    void assertAll15(String expectedOrNull, String k, String facing, int dx, int dz, int by) {
        for (int y = 0; y <= 2; y++) for (int x = 0; x <= 4; x++) {
            String want = expectedOrNull != null ? expectedOrNull : "marketboard:" + (x + y == 0 ? "hv_terminal" + k : "market_board" + k + "_part")
                    + "[facing=" + facing + ",off_x=" + x + ",off_y=" + y + "]";
            assertEquals(want, block(pos(dx, dz, by, 0, x, y)), "offset " + x + "," + y);
        }
    }

    /**
     * Columns: the player's facing, the board's expected opposite facing, and the direction its
     * parts run.
     */
    @ParameterizedTest
    @CsvSource({"north,south,-1,0", "south,north,1,0", "east,west,0,-1", "west,east,0,1"})
    void placeBuilds15BlocksFacingBackAtThePlayer(String face, String facing, int dx, int dz) {
        run("join A op", "face " + face);
        for (String k : KINDS) {
            // The Plus board starts at y 70 so its rows 70..72 miss the classic rows 64..66.
            int by = k.isEmpty() ? 64 : 70;
            run("give marketboard:hv_terminal" + k);
            assertTrue(run("place 0 " + by + " 0").contains("placed marketboard:hv_terminal" + k + "[facing=" + facing));
            assertAll15(null, k, facing, dx, dz, by);
        }
    }

    @ParameterizedTest
    @CsvSource({"north,south,-1,0", "south,north,1,0", "east,west,0,-1", "west,east,0,1"})
    void opBreakingAnyBlockRemovesAll15(String face, String facing, int dx, int dz) {
        run("join A op", "face " + face);
        // Breaks at the terminal and at the far corner part. Re-placing at the same spot next
        // round works only because the previous break cleared all 15 blocks.
        for (String k : KINDS) for (int[] at : new int[][] {{0, 0}, {4, 2}}) { // the terminal, a part
            run("give marketboard:hv_terminal" + k, "place 0 64 0");
            assertTrue(run("break " + pos(dx, dz, 64, 0, at[0], at[1])).contains("broke marketboard:"));
            assertAll15("minecraft:air", k, facing, dx, dz, 64);
        }
    }

    @Test
    void nonOpIsRefusedWhileOtherBlocksBreakFreely() {
        run("join A op");
        // board() faces north, so both boards face south with parts running toward negative x.
        board(false, 64);
        board(true, 70);
        run("join B", "give minecraft:dirt", "place 3 64 3");
        for (String k : KINDS) {
            int by = k.isEmpty() ? 64 : 70;
            // B, not an op, tries the far corner part of each board.
            String out = run("break " + pos(-1, 0, by, 0, 4, 2));
            assertTrue(out.contains("[actionbar to B] Only OP2+ can break the Market Board."), out);
            assertTrue(out.contains("break cancelled"), out);
            assertAll15(null, k, "south", -1, 0, by);
        }
        // B's own dirt still breaks, so the refusal applies to the board alone.
        assertTrue(run("break 3 64 3").contains("broke minecraft:dirt"));
    }

    @Test
    void placementRefusedWholeOnATakenSpotOrAboveBuildHeight() {
        run("join A op", "face north");
        for (String k : KINDS) {
            // The Plus round moves to z 5 so it does not meet the classic round's dirt.
            int z = k.isEmpty() ? 0 : 5;
            // The dirt sits at offset 4,2, the last block of the footprint.
            run("give minecraft:dirt", "place -4 66 " + z, "give marketboard:hv_terminal" + k);
            assertTrue(run("place 0 64 " + z).contains("nothing placed"));
            for (int y = 0; y <= 2; y++) for (int x = 0; x <= 4; x++)
                assertEquals(x == 4 && y == 2 ? "minecraft:dirt" : "minecraft:air", block(pos(-1, 0, 64, z, x, y)));
            // At base 318 the top row would be 320, above the world's top; from 317 the top row
            // lands at 319 and fits.
            assertTrue(run("place 0 318 " + z).contains("nothing placed"));
            assertEquals("minecraft:air", block("0 318 " + z));
            assertTrue(run("place 0 317 " + z).contains("placed marketboard:hv_terminal" + k + "["));
            assertTrue(block("-4 319 " + z).startsWith("marketboard:market_board" + k + "_part["));
        }
    }

    @Test
    void useOpensTheBoardsScreenSneakingForManageAndNothingElsewhere() {
        run("join A op");
        board(false, 64);
        board(true, 70);
        run("give minecraft:dirt", "place 3 64 3");
        // Each case is a use position and the expected screen title. Parts as well as terminals
        // open the screen, and sneaking picks the manage screen.
        String[][] cases = {{"-2 65 0", "Market Board\n"}, {"-4 64 0 sneak", "Market Board - Manage\n"},
                {"0 70 0", "Market Board Plus\n"}, {"-3 72 0 sneak", "Market Board Plus - Manage\n"}};
        for (String[] cs : cases) {
            assertTrue(run("use " + cs[0]).contains("right-click handled: SUCCESS"), cs[0]);
            assertTrue(run("screen").startsWith("screen: " + cs[1]), cs[0]);
            // Closing before the next case keeps each screen query tied to its own use.
            run("close");
        }
        // Non-board blocks open no screen.
        assertTrue(run("use 3 64 3").contains("nothing happens"));
        assertEquals("no screen open", run("screen").strip());
    }
}
