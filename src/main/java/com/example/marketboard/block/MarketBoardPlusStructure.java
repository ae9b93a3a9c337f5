/*
 * Supplies the Plus board's layout and reuses the classic board's grid, facing math and teardown,
 * so both boards share one shape and differ only in which blocks fill it.
 */
package com.example.marketboard.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/** The Plus board's layout: the same grid as MarketBoardStructure with the Plus blocks. */
public final class MarketBoardPlusStructure {
    private MarketBoardPlusStructure() {}

    public static final List<MarketBoardStructure.Entry> LAYOUT =
            MarketBoardStructure.grid(ModBlocks.HV_TERMINAL_PLUS, ModBlocks.MARKET_BOARD_PLUS_PART);

    public static BlockPos toWorldPos(BlockPos base, Direction facing, int offX, int offY) {
        return MarketBoardStructure.toWorldPos(base, facing, offX, offY);
    }

    public static void breakWhole(Level level, BlockPos controller, Direction facing) {
        // Only Plus blocks are cleared, so a classic block standing in a grid cell is left in
        // place.
        MarketBoardStructure.breakWhole(level, controller, facing, LAYOUT, ModBlocks.allMarketBoardPlusBlocks());
    }
}
