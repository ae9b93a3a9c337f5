// Stand-in for DataFixerUpper's DynamicOps: not the real thing (only the operations the codecs use; map keys are strings).
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T createString(String value);
    DataResult<String> getStringValue(T input);

    T createInt(int value);
    T createLong(long value);
    DataResult<Number> getNumberValue(T input);

    T createBoolean(boolean value);
    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }

    T createList(Stream<T> input);
    DataResult<Stream<T>> getStream(T input);

    T createMap(Map<String, T> map);
    DataResult<MapLike<T>> getMap(T input);
}
