/*
 * Controller block of the Plus board. It follows the same cycle as the standard controller, but
 * uses MarketBoardPlusStructure's layout and teardown. Placement checks that every layout cell is
 * inside build height and replaceable, otherwise it is refused. On the server the remaining cells
 * are filled with this FACING and their offsets, and removal calls breakWhole for the Plus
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

public class HvTerminalPlusBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<HvTerminalPlusBlock> CODEC = simpleCodec(HvTerminalPlusBlock::new);

    public HvTerminalPlusBlock(BlockBehaviour.Properties props) {
        super(props);
        // It has no offset properties of its own and uses HvTerminalBlock's OFF_X and OFF_Y, so
        // Plus layout offsets must also stay within 0..4 and 0..2.
        registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(HvTerminalBlock.OFF_X, 0)
                .setValue(HvTerminalBlock.OFF_Y, 0));
    }

    @Override protected MapCodec<? extends HorizontalDirectionalBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING,
                HvTerminalBlock.OFF_X,
                HvTerminalBlock.OFF_Y);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        BlockPos base = ctx.getClickedPos();
        Level level = ctx.getLevel();
        // The board faces the opposite way from where the placer is looking.
        Direction facing = ctx.getHorizontalDirection().getOpposite();

        int minY = level.getMinBuildHeight();
        // Valid Y runs from minY up to, but not including, maxY.
        int maxY = level.getMinBuildHeight() + level.getHeight();

        for (var e : MarketBoardPlusStructure.LAYOUT) {
            BlockPos p = MarketBoardPlusStructure.toWorldPos(base, facing, e.offX(), e.offY());

            // A null state refuses the placement, so any single blocked cell stops the whole
            // board.
            if (p.getY() < minY || p.getY() >= maxY) return null;
            if (!level.getBlockState(p).canBeReplaced(ctx)) return null;
        }

        return defaultBlockState()
                .setValue(FACING, facing)
                .setValue(HvTerminalBlock.OFF_X, 0)
                .setValue(HvTerminalBlock.OFF_Y, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide()) {
            Direction facing = state.getValue(FACING);

            for (var e : MarketBoardPlusStructure.LAYOUT) {
                // The controller already holds (0,0), so only the other cells are set here.
                if (e.offX() == 0 && e.offY() == 0) continue;

                BlockPos p = MarketBoardPlusStructure.toWorldPos(pos, facing, e.offX(), e.offY());
                BlockState s = e.block().defaultBlockState()
                        .setValue(FACING, facing)
                        .setValue(HvTerminalBlock.OFF_X, e.offX())
                        .setValue(HvTerminalBlock.OFF_Y, e.offY());

                // Parts placed with setBlock do not get setPlacedBy, so only the controller fills
                // the layout.
                level.setBlock(p, s, Block.UPDATE_ALL);
            }
        }
        super.setPlacedBy(level, pos, state, placer, stack);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Piston moves, client calls and same-block state changes are ignored, and only a real
        // replacement of the controller tears down the Plus board.
        if (!level.isClientSide() && !isMoving && !state.is(newState.getBlock())) {
            MarketBoardPlusStructure.breakWhole(level, pos, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }
}
