// Stand-in for Minecraft's HolderLookup: not the real thing.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {}
}
