// Stand-in for Minecraft's Tag: not the real thing. toString() gives the tag as SNBT text.
package net.minecraft.nbt;

public interface Tag {
    int TAG_BYTE = 1;
    int TAG_INT = 3;
    int TAG_LONG = 4;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
    int TAG_ANY_NUMERIC = 99;

    byte getId();

    Tag copy();

    /** The text of a string tag, the SNBT of any other tag. */
    default String getAsString() { return toString(); }
}
