// Stand-in for Minecraft's NbtOps: not the real thing.
package net.minecraft.nbt;

import com.mojang.serialization.*;
import java.util.Map;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {}

    @Override public Tag createString(String value) { return new StringTag(value); }
    /**
     * Keeps the number's boxed type, where Minecraft's NbtOps makes a double tag here.
     */
    @Override public Tag createNumeric(Number value) { return new NumericTag(value); }
    @Override public Tag createList(Stream<Tag> input) { return input.collect(ListTag::new, ListTag::add, ListTag::addAll); }

    @Override public Tag createMap(Map<String, Tag> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach(tag::put);
        return tag;
    }

    @Override public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string");
    }

    @Override public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number");
    }

    @Override public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list");
    }

    @Override public DataResult<MapLike<Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag tag)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(new MapLike<>() {
            public Tag get(String key) { return tag.get(key); }
            @Override public String toString() { return "MapLike[" + tag + "]"; } // names it in "No key" errors
        });
    }
}
