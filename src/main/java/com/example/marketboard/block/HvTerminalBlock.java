/*
 * Controller block of the standard multi-block board, always at offset (0,0). Placement is refused
 * unless every MarketBoardStructure.LAYOUT cell fits in build height and can be replaced. On the
 * server, setPlacedBy then fills the other cells with their layout blocks, giving them this FACING
 * and their own offsets. Removing the controller calls breakWhole to tear down the whole
 * structure.
 */
package com.example.marketboard.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class HvTerminalBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<HvTerminalBlock> CODEC = simpleCodec(HvTerminalBlock::new);

    /**
     * The part blocks reuse these two property objects, so offsets written into their states must
     * fall within 0..4 and 0..2, or setValue throws.
     */
    public static final IntegerProperty OFF_X = IntegerProperty.create("off_x", 0, 4);
    public static final IntegerProperty OFF_Y = IntegerProperty.create("off_y", 0, 2);

    public HvTerminalBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(OFF_X, 0)
                .setValue(OFF_Y, 0));
    }

    @Override protected MapCodec<? extends HorizontalDirectionalBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OFF_X, OFF_Y);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        BlockPos base = ctx.getClickedPos(); // controller position
        Level level = ctx.getLevel();
        // The board faces back toward the placer: a player looking north places a board facing
        // south.
        Direction facing = ctx.getHorizontalDirection().getOpposite();

        int minY = level.getMinBuildHeight();
        // maxY is exclusive: with a minimum of -64 and a height of 384, valid Y values run from
        // -64 to 319.
        int maxY = level.getMinBuildHeight() + level.getHeight();

        // Must be able to place every block of the layout.
        for (var e : MarketBoardStructure.LAYOUT) {
            BlockPos p = MarketBoardStructure.toWorldPos(base, facing, e.offX(), e.offY());

            // Returning null cancels the placement, so no board is placed when any layout cell
            // would be blocked or outside the world.
            if (p.getY() < minY || p.getY() >= maxY) return null;
            if (!level.getBlockState(p).canBeReplaced(ctx)) return null;
        }

        return defaultBlockState()
                .setValue(FACING, facing)
                .setValue(OFF_X, 0)
                .setValue(OFF_Y, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide()) {
            Direction facing = state.getValue(FACING);

            // Place the extra blocks (all but offset 0,0) with correct props.
            for (var e : MarketBoardStructure.LAYOUT) {
                // Offset (0,0) is the controller's own position, which the placement already
                // filled.
                if (e.offX() == 0 && e.offY() == 0) continue;

                BlockPos p = MarketBoardStructure.toWorldPos(pos, facing, e.offX(), e.offY());
                BlockState s = e.block().defaultBlockState()
                        .setValue(FACING, facing)
                        .setValue(OFF_X, e.offX())
                        .setValue(OFF_Y, e.offY());

                // UPDATE_ALL notifies neighbours and sends the new state to clients for each part.
                level.setBlock(p, s, Block.UPDATE_ALL);
            }
        }
        super.setPlacedBy(level, pos, state, placer, stack);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Removal is skipped on the client, during piston moves and when only this block's state
        // changes, so the structure is torn down only when the controller is replaced by a
        // different block.
        if (!level.isClientSide() && !isMoving && !state.is(newState.getBlock())) {
            MarketBoardStructure.breakWhole(level, pos, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }
}
