// Stands in for Minecraft's Level (not the real thing): holds block states; every change calls the old block's onRemove.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public abstract class Level implements BlockGetter {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    // The stand-in has server levels only.
    public boolean isClientSide() { return false; }

    public int getMinBuildHeight() { return -64; }

    public int getHeight() { return 384; }

    public abstract MinecraftServer getServer();

    @Override
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMinBuildHeight() + getHeight() || old.equals(state)) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        // As the game's chunk does: the new state is in place before the old block hears of its removal.
        old.onRemove(this, pos, state, false);
        return true;
    }
}
