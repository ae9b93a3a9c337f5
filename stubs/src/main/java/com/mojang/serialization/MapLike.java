// Stand-in for DataFixerUpper's MapLike: not the real thing.
package com.mojang.serialization;

/** A read view of a map-shaped value; toString names it in "No key" errors. */
public interface MapLike<T> {
    T get(String key);
}
