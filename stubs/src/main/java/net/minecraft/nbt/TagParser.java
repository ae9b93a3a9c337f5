// Stand-in for Minecraft's TagParser: not the real thing (reads compounds, lists, strings, bytes, ints, longs and true/false).
package net.minecraft.nbt;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.regex.*;

public class TagParser {
    private static final Pattern NUMBER = Pattern.compile("([-+]?(?:0|[1-9][0-9]*))([bl]?)", Pattern.CASE_INSENSITIVE);
    private final StringReader reader;

    private TagParser(String text) { reader = new StringReader(text); }

    // Reads one compound that must fill the whole text (whitespace allowed around and between tokens).
    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        TagParser p = new TagParser(text);
        CompoundTag tag = p.readStruct();
        p.reader.skipWhitespace();
        if (p.reader.canRead()) throw new CommandSyntaxException(p.reader, "Unexpected trailing data");
        return tag;
    }

    private Tag readValue() throws CommandSyntaxException {
        reader.skipWhitespace();
        char c = reader.canRead() ? reader.peek() : ' ';
        if (c == '{') return readStruct();
        // Typed arrays like [I;1,2] fail here with Expected ']', where the game reads an int
        // array.
        if (c == '[') return readList();
        String s = reader.readString();
        if (StringReader.isQuotedStringStart(c)) return new StringTag(s);
        if (s.isEmpty()) throw new CommandSyntaxException(reader, "Expected value");
        Matcher m = NUMBER.matcher(s);
        try {
            // Numbers with a decimal point or an s, f or d suffix stay strings here; the game
            // reads them as short, float or double tags.
            if (m.matches()) return new NumericTag(switch (m.group(2).toLowerCase()) {
                case "b" -> Byte.parseByte(m.group(1));
                case "l" -> Long.parseLong(m.group(1));
                default -> Integer.parseInt(m.group(1));
            });
        } catch (NumberFormatException ignored) {
            // out of range: kept as a string, like the game
        }
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) return new NumericTag((byte) (s.length() == 4 ? 1 : 0));
        return new StringTag(s);
    }

    private CompoundTag readStruct() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        while (reader.canRead() && reader.peek() != '}') {
            String key = reader.readString();
            if (key.isEmpty()) throw new CommandSyntaxException(reader, "Expected key");
            expect(':');
            tag.put(key, readValue());
            if (!next("Expected key")) break;
        }
        expect('}');
        return tag;
    }

    private ListTag readList() throws CommandSyntaxException {
        expect('[');
        ListTag list = new ListTag();
        while (reader.canRead() && reader.peek() != ']') {
            int start = reader.getCursor();
            Tag value = readValue();
            if (!list.isEmpty() && value.getId() != list.get(0).getId()) {
                reader.setCursor(start);
                // Names types by numeric id, where the game's message uses names like TAG_Int.
                throw new CommandSyntaxException(reader, "Can't insert tag type " + value.getId() + " into list of " + list.get(0).getId());
            }
            list.add(value);
            if (!next("Expected value")) break;
        }
        expect(']');
        return list;
    }

    // Skips whitespace around the expected char.
    private void expect(char c) throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead() || reader.peek() != c) throw new CommandSyntaxException(reader, "Expected '" + c + "'");
        reader.skip();
        reader.skipWhitespace();
    }

    // After an element: true if a ',' and more text follow, false if no ','.
    private boolean next(String missing) throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead() || reader.peek() != ',') return false;
        reader.skip();
        reader.skipWhitespace();
        if (!reader.canRead()) throw new CommandSyntaxException(reader, missing);
        return true;
    }
}
