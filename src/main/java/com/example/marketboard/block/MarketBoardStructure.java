package com.example.marketboard.block;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The classic board's 5 across by 3 up layout. The grid, toWorldPos and breakWhole here also
 * serve MarketBoardPlusStructure.
 */
public final class MarketBoardStructure {
    private MarketBoardStructure() {}

    /** One cell of a layout; the block is looked up on use, since holders fill at registration. */
    public record Entry(int offX, int offY, Supplier<? extends Block> holder) {
        public Block block() { return holder.get(); }
    }

    public static final List<Entry> LAYOUT = grid(ModBlocks.HV_TERMINAL, ModBlocks.MARKET_BOARD_PART);

    /** Controllers whose board is being taken down, so the onRemove calls it causes return at once. */
    private static final Set<BlockPos> BREAKING = new HashSet<>();

    static List<Entry> grid(Supplier<? extends Block> terminal, Supplier<? extends Block> part) {
        List<Entry> out = new ArrayList<>(15);
        for (int y = 0; y <= 2; y++) {
            for (int x = 0; x <= 4; x++) out.add(new Entry(x, y, x == 0 && y == 0 ? terminal : part));
        }
        return List.copyOf(out);
    }

    /** Inverse of the part blocks' controllerPos: facing NORTH, (7, 64, 20) at 3,1 gives (10, 65, 20). */
    public static BlockPos toWorldPos(BlockPos base, Direction facing, int offX, int offY) {
        return switch (facing) {
            case SOUTH -> base.offset(-offX, offY, 0);
            case EAST -> base.offset(0, offY, offX);
            case WEST -> base.offset(0, offY, -offX);
            default -> base.offset(offX, offY, 0);
        };
    }

    public static void breakWhole(Level level, BlockPos controller, Direction facing) {
        breakWhole(level, controller, facing, LAYOUT, ModBlocks.allMarketBoardBlocks());
    }

    static void breakWhole(Level level, BlockPos controller, Direction facing, List<Entry> layout, Set<Block> set) {
        if (!BREAKING.add(controller)) return;
        try {
            for (Entry e : layout) {
                BlockPos p = toWorldPos(controller, facing, e.offX(), e.offY());
                if (set.contains(level.getBlockState(p).getBlock())) {
                    level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        } finally {
            BREAKING.remove(controller);
        }
    }
}
