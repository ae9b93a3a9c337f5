// Stand-in for Minecraft's TagParser: not the real thing (reads compounds, lists, strings, bytes, ints, longs and true/false).
package net.minecraft.nbt;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.regex.Pattern;

public class TagParser {
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private final StringReader reader;

    private TagParser(StringReader reader) { this.reader = reader; }

    /** Reads one compound that must fill the whole text (whitespace allowed around and between tokens). */
    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        TagParser p = new TagParser(new StringReader(text));
        CompoundTag tag = p.readStruct();
        p.reader.skipWhitespace();
        if (p.reader.canRead()) throw CommandSyntaxException.at(p.reader, "Unexpected trailing data");
        return tag;
    }

    private Tag readValue() throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead()) throw CommandSyntaxException.at(reader, "Expected value");
        char c = reader.peek();
        if (c == '{') return readStruct();
        if (c == '[') return readList();
        if (StringReader.isQuotedStringStart(c)) return StringTag.valueOf(reader.readQuotedString());
        String s = reader.readUnquotedString();
        if (s.isEmpty()) throw CommandSyntaxException.at(reader, "Expected value");
        try {
            if (BYTE.matcher(s).matches()) return ByteTag.valueOf(Byte.parseByte(s.substring(0, s.length() - 1)));
            if (LONG.matcher(s).matches()) return LongTag.valueOf(Long.parseLong(s.substring(0, s.length() - 1)));
            if (INT.matcher(s).matches()) return IntTag.valueOf(Integer.parseInt(s));
        } catch (NumberFormatException ignored) {
            // out of range: kept as a string, like the game
        }
        if (s.equalsIgnoreCase("true")) return ByteTag.ONE;
        if (s.equalsIgnoreCase("false")) return ByteTag.ZERO;
        return StringTag.valueOf(s);
    }

    private CompoundTag readStruct() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != '}') {
            String key = reader.readString();
            if (key.isEmpty()) throw CommandSyntaxException.at(reader, "Expected key");
            expect(':');
            tag.put(key, readValue());
            if (!hasElementSeparator()) break;
            if (!reader.canRead()) throw CommandSyntaxException.at(reader, "Expected key");
        }
        expect('}');
        return tag;
    }

    private ListTag readList() throws CommandSyntaxException {
        expect('[');
        reader.skipWhitespace();
        ListTag list = new ListTag();
        while (reader.canRead() && reader.peek() != ']') {
            int start = reader.getCursor();
            Tag value = readValue();
            if (!list.isEmpty() && value.getId() != list.getElementType()) {
                reader.setCursor(start);
                throw CommandSyntaxException.at(reader, "Can't insert tag type " + value.getId() + " into list of " + list.getElementType());
            }
            list.add(value);
            if (!hasElementSeparator()) break;
            if (!reader.canRead()) throw CommandSyntaxException.at(reader, "Expected value");
        }
        expect(']');
        return list;
    }

    private void expect(char c) throws CommandSyntaxException {
        reader.skipWhitespace();
        reader.expect(c);
    }

    private boolean hasElementSeparator() {
        reader.skipWhitespace();
        if (!reader.canRead() || reader.peek() != ',') return false;
        reader.skip();
        reader.skipWhitespace();
        return true;
    }
}
