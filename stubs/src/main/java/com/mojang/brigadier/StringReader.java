// Stand-in for Brigadier's StringReader: not the real thing.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.IntPredicate;

/**
 * Reads only ints, booleans and strings, and builds each error from a plain message; Brigadier's
 * StringReader also reads longs, floats and doubles, has expect(), and raises errors through its
 * built-in exception types.
 */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public StringReader(StringReader other) {
        string = other.string;
        cursor = other.cursor;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }

    public static boolean isQuotedStringStart(char c) { return c == '"' || c == '\''; }

    public void skipWhitespace() { readWhile(Character::isWhitespace); }

    private String readWhile(IntPredicate ok) {
        int start = cursor;
        while (canRead() && ok.test(peek())) skip();
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String number = readWhile(c -> c >= '0' && c <= '9' || c == '.' || c == '-');
        if (number.isEmpty()) throw new CommandSyntaxException(this, "Expected integer");
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException(this, "Invalid integer '" + number + "'");
        }
    }

    public String readUnquotedString() {
        return readWhile(c -> c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || "_-.+".indexOf(c) >= 0);
    }

    // A quoted string (only its quote and backslash may be escaped), else an unquoted one.
    public String readString() throws CommandSyntaxException {
        if (!canRead() || !isQuotedStringStart(peek())) return readUnquotedString();
        char quote = string.charAt(cursor++);
        StringBuilder result = new StringBuilder();
        for (boolean escaped = false; canRead(); ) {
            char c = string.charAt(cursor++);
            if (escaped && c != quote && c != '\\') {
                cursor--;
                throw new CommandSyntaxException(this, "Invalid escape sequence '" + c + "' in quoted string");
            }
            if (!escaped && c == '\\') escaped = true;
            else if (!escaped && c == quote) return result.toString();
            else {
                result.append(c);
                escaped = false;
            }
        }
        throw new CommandSyntaxException(this, "Unclosed quoted string");
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String value = readString();
        if (value.isEmpty()) throw new CommandSyntaxException(this, "Expected bool");
        if (value.equals("true") || value.equals("false")) return value.equals("true");
        cursor = start;
        throw new CommandSyntaxException(this, "Invalid bool, expected true or false but found '" + value + "'");
    }
}
