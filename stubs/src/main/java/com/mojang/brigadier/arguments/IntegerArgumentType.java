// Stand-in for Brigadier's IntegerArgumentType: not the real thing.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Brigadier's IntegerArgumentType also exposes getMinimum, getMaximum and example values; this
 * stub keeps its bounds private and has no examples.
 */
public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum, maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer() { return integer(Integer.MIN_VALUE); }
    public static IntegerArgumentType integer(int min) { return integer(min, Integer.MAX_VALUE); }
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, int.class); }

    // An out-of-range value puts the cursor back at its start.
    @Override public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor(), result = reader.readInt();
        if (result >= minimum && result <= maximum) return result;
        reader.setCursor(start);
        throw new CommandSyntaxException(reader, "Integer must not be " + (result < minimum ? "less than " + minimum : "more than " + maximum) + ", found " + result);
    }
}
