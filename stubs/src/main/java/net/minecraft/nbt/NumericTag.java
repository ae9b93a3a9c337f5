// Stand-in for Minecraft's numeric tags: not the real thing. One record holds a byte (booleans are 0b / 1b), an int or a long.
package net.minecraft.nbt;

public record NumericTag(Number getAsNumber) implements Tag {
    @Override public byte getId() { return (byte) (getAsNumber instanceof Byte ? 1 : getAsNumber instanceof Long ? 4 : 3); }
    @Override public String toString() { return getAsNumber + (getAsNumber instanceof Byte ? "b" : getAsNumber instanceof Long ? "L" : ""); }
}
