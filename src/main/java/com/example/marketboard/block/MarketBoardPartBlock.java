/*
 * Part block used for the non-controller cells of the standard board. Its state records FACING and
 * its offset from the controller. From these it works out the controller position, so breaking any
 * part removes the whole structure through MarketBoardStructure.breakWhole. Only the panel cells
 * get a thin outline plate, while every cell collides as a full cube.
 */
package com.example.marketboard.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MarketBoardPartBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<MarketBoardPartBlock> CODEC = simpleCodec(MarketBoardPartBlock::new);

    /**
     * These reuse the controller's property objects, so states built by
     * HvTerminalBlock.setPlacedBy with these properties are valid for this block.
     */
    public static final IntegerProperty OFF_X = HvTerminalBlock.OFF_X;
    public static final IntegerProperty OFF_Y = HvTerminalBlock.OFF_Y;

    public MarketBoardPartBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(OFF_X, 0)
                .setValue(OFF_Y, 0));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OFF_X, OFF_Y);
    }

    /**
     * Only the parts at (2,2), (3,2) and the row y=1 with x=1..4 get a target plate;
     * all other parts have no outline shape.
     */
    private static boolean isInteractivePanelPart(BlockState state) {
        int x = state.getValue(OFF_X);
        int y = state.getValue(OFF_Y);
        // For example, (3,2) and (1,1) return true, while (0,1), (4,2) and (2,0) return false.
        return (y == 2 && (x == 2 || x == 3)) || (y == 1 && x >= 1 && x <= 4);
    }

    private static VoxelShape interactiveTargetPlateNS() {
        // A plate two pixels thick, from 7 to 9 on Z, spanning the full width and height, used for
        // boards facing north or south.
        return Block.box(0.0, 0.0, 7.0, 16.0, 16.0, 9.0);
    }

    private static VoxelShape interactiveTargetPlateEW() {
        return Block.box(7.0, 0.0, 0.0, 9.0, 16.0, 16.0);
    }

    /**
     * Steps back from this part by its stored offsets. For a north-facing board, a part at offset
     * (2,1) standing at (10,65,5) gives a controller at (8,64,5). FACING only holds horizontal
     * directions, so the default arm is never reached.
     */
    private static BlockPos controllerPos(BlockPos pos, Direction facing, int offX, int offY) {
        return switch (facing) {
            case NORTH -> pos.offset(-offX, -offY, 0);
            case SOUTH -> pos.offset(offX, -offY, 0);
            case EAST -> pos.offset(0, -offY, -offX);
            case WEST -> pos.offset(0, -offY, offX);
            default -> pos.offset(-offX, -offY, 0);
        };
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Cells that are not panel cells return an empty outline, so they have no selection box.
        if (!isInteractivePanelPart(state)) {
            return Shapes.empty();
        }

        Direction facing = state.getValue(FACING);
        // Boards facing east or west need the plate thin along X rather than Z.
        return facing.getAxis() == Direction.Axis.X ? interactiveTargetPlateEW() : interactiveTargetPlateNS();
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision stays a full cube even where the outline is empty or thin, so players cannot
        // walk through any cell.
        return Shapes.block();
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The same guards as the controller apply, so only a real replacement of the part triggers
        // removal of the whole standard board.
        if (!level.isClientSide() && !isMoving && !state.is(newState.getBlock())) {
            Direction facing = state.getValue(FACING);
            BlockPos controller = controllerPos(pos, facing, state.getValue(OFF_X), state.getValue(OFF_Y));
            MarketBoardStructure.breakWhole(level, controller, facing);
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }
}
