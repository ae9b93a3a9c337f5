// Stand-in for Minecraft's Tag: not the real thing. toString() gives the tag as SNBT text.
package net.minecraft.nbt;

public interface Tag {
    byte getId();
}
