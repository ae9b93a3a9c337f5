/*
 * Declares the board's four blocks and two block items in deferred registers under the
 * "marketboard" namespace, plus sets of those blocks for checks over a whole board. The holders
 * stay empty until registration has run on the mod bus. The set methods and any get() must
 * therefore only be called after that.
 */
package com.example.marketboard.block;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    private ModBlocks() {}

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "marketboard");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "marketboard");

    public static final DeferredHolder<Block, HvTerminalBlock> HV_TERMINAL =
            BLOCKS.register("hv_terminal", () -> new HvTerminalBlock(props()));
    public static final DeferredHolder<Block, MarketBoardPartBlock> MARKET_BOARD_PART =
            BLOCKS.register("market_board_part", () -> new MarketBoardPartBlock(props()));
    public static final DeferredHolder<Block, HvTerminalPlusBlock> HV_TERMINAL_PLUS =
            BLOCKS.register("hv_terminal_plus", () -> new HvTerminalPlusBlock(props()));
    public static final DeferredHolder<Block, MarketBoardPlusPartBlock> MARKET_BOARD_PLUS_PART =
            BLOCKS.register("market_board_plus_part", () -> new MarketBoardPlusPartBlock(props()));

    // Parts have no item: their terminal places them.
    public static final DeferredHolder<Item, BlockItem> HV_TERMINAL_ITEM =
            ITEMS.register("hv_terminal", () -> new BlockItem(HV_TERMINAL.get(), new Item.Properties()));
    /**
     * The block holder is read inside the supplier, which runs during item registration, after the
     * blocks are registered.
     */
    public static final DeferredHolder<Item, BlockItem> HV_TERMINAL_PLUS_ITEM =
            ITEMS.register("hv_terminal_plus", () -> new BlockItem(HV_TERMINAL_PLUS.get(), new Item.Properties()));

    /**
     * Shared by all four blocks: a hardness and blast resistance of 2, and noOcclusion so that
     * neighbouring faces are still drawn against the block.
     */
    private static BlockBehaviour.Properties props() {
        return BlockBehaviour.Properties.of().strength(2.0f).noOcclusion();
    }

    /**
     * Builds a new unmodifiable set on each call; breakWhole uses it to decide which cells of the
     * grid to clear.
     */
    public static Set<Block> allMarketBoardBlocks() {
        return Set.of(HV_TERMINAL.get(), MARKET_BOARD_PART.get());
    }

    public static Set<Block> allMarketBoardPlusBlocks() {
        return Set.of(HV_TERMINAL_PLUS.get(), MARKET_BOARD_PLUS_PART.get());
    }

    public static Set<Block> allAnyMarketBoardBlocks() {
        return Set.of(HV_TERMINAL.get(), MARKET_BOARD_PART.get(), HV_TERMINAL_PLUS.get(), MARKET_BOARD_PLUS_PART.get());
    }
}
