// Stand-in for Minecraft's HolderLookup: not the real thing (only the Provider type the saved data passes around).
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
