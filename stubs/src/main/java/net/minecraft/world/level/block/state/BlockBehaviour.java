// Stands in for Minecraft's BlockBehaviour (not the real thing): block settings and the hooks blocks override.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.*;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    protected abstract MapCodec<? extends Block> codec();

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {}

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.replaceable ? Shapes.empty() : getShape(state, level, pos, context);
    }

    public static class Properties {
        public static final Codec<Properties> CODEC = MapCodec.unit(Properties::of).codec();
        float destroyTime;
        boolean canOcclude = true;
        boolean replaceable;

        public static Properties of() { return new Properties(); }

        public Properties strength(float strength) { destroyTime = strength; return this; }

        public Properties noOcclusion() { canOcclude = false; return this; }

        public Properties replaceable() { replaceable = true; return this; }
    }
}
