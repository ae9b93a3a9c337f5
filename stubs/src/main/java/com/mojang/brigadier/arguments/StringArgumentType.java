// Stand-in for Brigadier's StringArgumentType: not the real thing.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Brigadier's StringArgumentType also has string() for quotable phrases and escapeIfRequired; this
 * stub has only word and greedy.
 */
public class StringArgumentType implements ArgumentType<String> {
    private final ArgumentType<String> reads;

    private StringArgumentType(ArgumentType<String> reads) { this.reads = reads; }

    public static StringArgumentType word() { return new StringArgumentType(StringReader::readUnquotedString); }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(r -> {
            String text = r.getRemaining();
            r.setCursor(r.getString().length());
            return text;
        });
    }

    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override public String parse(StringReader reader) throws CommandSyntaxException { return reads.parse(reader); }
}
