// Stand-in for Minecraft's CompoundTag: not the real thing. toString() writes SNBT with sorted keys.
package net.minecraft.nbt;

import java.util.*;
import java.util.regex.Pattern;

public class CompoundTag implements Tag {
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    /**
     * Unlike the game's CompoundTag, which keeps its tags in a HashMap, this stub keeps them in a
     * TreeMap, so they are always held in key order.
     */
    private final Map<String, Tag> tags = new TreeMap<>();

    public Tag put(String key, Tag value) {
        if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public void putString(String key, String value) { put(key, new StringTag(value)); }
    public void putBoolean(String key, boolean value) { put(key, new NumericTag((byte) (value ? 1 : 0))); }
    public void putInt(String key, int value) { put(key, new NumericTag(value)); }

    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }

    // Like the game's getters: a missing key or a tag of another type gives the default.
    public boolean getBoolean(String key) { return tags.get(key) instanceof NumericTag n && n.getAsNumber().byteValue() != 0; }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    @Override public byte getId() { return 10; }

    @Override public String toString() {
        StringJoiner j = new StringJoiner(",", "{", "}");
        tags.forEach((k, v) -> j.add((SIMPLE_KEY.matcher(k).matches() ? k : StringTag.quoteAndEscape(k)) + ":" + v));
        return j.toString();
    }
}
