// Stand-in for DataFixerUpper's MapLike: not the real thing (a read view of a map-shaped value).
package com.mojang.serialization;

public interface MapLike<T> {
    T get(String key);
}
