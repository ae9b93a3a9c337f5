// Stands in for Minecraft's BlockState (not the real thing): a block with one value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.stream.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;

public record BlockState(Block getBlock, Map<Property<?>, Comparable<?>> values) {
    public boolean is(Block other) { return getBlock == other; }

    public boolean isAir() { return getBlock == Blocks.AIR; }

    /**
     * This ignores the context; the game also refuses when the held item is this block's own item.
     */
    public boolean canBeReplaced(BlockPlaceContext context) { return getBlock.properties.replaceable; }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean isMoving) { getBlock.onRemove(this, level, pos, newState, isMoving); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + getBlock);
        return (T) v;
    }

    /**
     * Each call builds a new state, so states match by equals, not identity as in the game.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + getBlock);
        if (!property.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + getBlock + ", it is not an allowed value");
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(getBlock, copy);
    }

    @Override
    public String toString() {
        String id = BuiltInRegistries.BLOCK.getKey(getBlock).toString();
        return values.isEmpty() ? id : values.entrySet().stream().map(e -> e.getKey().getName() + "=" + e.getValue())
                .collect(Collectors.joining(",", id + "[", "]"));
    }
}
