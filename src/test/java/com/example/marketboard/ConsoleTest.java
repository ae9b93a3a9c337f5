package com.example.marketboard;

import host.Console;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** A fresh host on a temp world for each test; run() joins what the lines printed. */
abstract class ConsoleTest {
    static final long DAY = 86_400_000L;
    @TempDir Path world;
    Console c;

    @BeforeEach
    void start() {
        c = new Console(world, new PrintStream(OutputStream.nullOutputStream()));
    }

    void restart() {
        run("stop");
        start();
    }

    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String l : lines) out.append(c.run(l));
        return out.toString();
    }

    /** The acting player, facing north, puts a board (plus or not) at 0 Y 0; it faces south, parts at x 0..-4. */
    void board(boolean plus, int y) {
        run("give marketboard:hv_terminal" + (plus ? "_plus" : ""), "hold 0", "face north", "place 0 " + y + " 0");
    }

    /** Sells from the manage screen of the board at 0 Y 0 (the seller has no balance yet); returns all printed, screen last. */
    String sell(boolean plus, int y, int slot, int qty, int price) {
        return run("use 0 " + y + " 0 sneak", "type " + (plus ? 1 : 2) + " " + slot, "type " + (plus ? 2 : 3) + " " + qty,
                "type 4 " + price, "press " + (plus ? 9 : 5), "screen");
    }
}
