// Stand-in for Minecraft's ListTag: not the real thing (the parser keeps its elements of one tag type).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.stream.Collectors;

public final class ListTag extends ArrayList<Tag> implements Tag {
    @Override public byte getId() { return 9; }
    @Override public String toString() { return stream().map(Object::toString).collect(Collectors.joining(",", "[", "]")); }
}
