// Stand-in for Brigadier's CommandSyntaxException: not the real thing.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    // Stand-in constructor in place of Brigadier's exception types: the message at the reader's cursor.
    public CommandSyntaxException(StringReader reader, String message) {
        super(message);
        input = reader.getString();
        cursor = reader.getCursor();
    }

    // The message, then " at position N: " and up to 10 chars of input before the cursor, ending in "<--[HERE]".
    @Override public String getMessage() {
        int c = Math.min(input.length(), cursor);
        return super.getMessage() + " at position " + cursor + ": " + (c > 10 ? "..." : "") + input.substring(Math.max(0, c - 10), c) + "<--[HERE]";
    }

    public Message getRawMessage() { return super::getMessage; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }
}
