// Stands in for Minecraft's Blocks (not the real thing): the few vanilla blocks the stand-in has.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block(BlockBehaviour.Properties.of().replaceable());
    public static final Block DIRT = new Block(BlockBehaviour.Properties.of().strength(0.5f));
    public static final Block STONE = new Block(BlockBehaviour.Properties.of().strength(1.5f));
}
