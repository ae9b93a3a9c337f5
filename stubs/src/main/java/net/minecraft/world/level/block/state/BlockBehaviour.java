// Stands in for Minecraft's BlockBehaviour (not the real thing): block settings and the hooks blocks override.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.shapes.*;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    protected abstract MapCodec<? extends Block> codec();

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {}

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }

    // Strength and occlusion have no effect: the stand-in neither mines nor renders.
    public static class Properties {
        public static final Codec<Properties> CODEC = MapCodec.unit(Properties::of).codec();
        boolean replaceable;

        public static Properties of() { return new Properties(); }

        public Properties strength(float strength) { return this; }

        public Properties noOcclusion() { return this; }

        public Properties replaceable() { replaceable = true; return this; }
    }
}
