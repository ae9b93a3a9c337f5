// Stands in for Minecraft's BlockPlaceContext (not the real thing): a click with an item, placing at a position.
package net.minecraft.world.item.context;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public record BlockPlaceContext(Level getLevel, Player getPlayer, InteractionHand getHand, ItemStack getItemInHand, BlockPos getClickedPos) {
    public Direction getHorizontalDirection() { return getPlayer == null ? Direction.NORTH : getPlayer.getDirection(); }

    public boolean canPlace() { return getLevel.getBlockState(getClickedPos).canBeReplaced(this); }
}
