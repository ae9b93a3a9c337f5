// Stand-in for DataFixerUpper's Codec: not the real thing.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String v) { return DataResult.success(ops.createString(v)); }
        public <T> DataResult<String> parse(DynamicOps<T> ops, T in) { return ops.getStringValue(in); }
    };
    Codec<Integer> INT = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer v) { return DataResult.success(ops.createInt(v)); }
        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(Number::intValue); }
    };
    Codec<Long> LONG = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Long v) { return DataResult.success(ops.createLong(v)); }
        public <T> DataResult<Long> parse(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(Number::longValue); }
    };
    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean v) { return DataResult.success(ops.createBoolean(v)); }
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T in) { return ops.getBooleanValue(in); }
    };

    /** Reads any map as the value and writes an empty map. */
    static <A> Codec<A> unit(Supplier<A> value) { return MapCodec.unit(value).codec(); }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S v) { return self.encodeStart(ops, from.apply(v)); }
            public <T> DataResult<S> parse(DynamicOps<T> ops, T in) { return self.parse(ops, in).map(to); }
        };
    }

    /** Failed elements are left out; the error keeps the others as its partial result. */
    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> list) {
                List<T> out = new ArrayList<>();
                String err = null;
                for (A a : list) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    err = DataResult.join(err, r.message());
                    r.resultOrPartial().ifPresent(out::add);
                }
                return DataResult.of(Optional.of(ops.createList(out.stream())), err);
            }

            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T in) {
                return ops.getStream(in).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    String[] err = {null};
                    stream.forEach(t -> {
                        DataResult<A> r = self.parse(ops, t);
                        err[0] = DataResult.join(err[0], r.message());
                        r.resultOrPartial().ifPresent(out::add);
                    });
                    return DataResult.of(Optional.of(List.copyOf(out)), err[0]);
                });
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> in) {
                T v = in.get(name);
                if (v == null) return DataResult.error(() -> "No key " + name + " in " + in);
                return self.parse(ops, v);
            }

            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                DataResult<T> r = self.encodeStart(ops, input);
                r.resultOrPartial().ifPresent(t -> prefix.put(name, t));
                return DataResult.of(Optional.of(prefix), r.message());
            }
        };
    }

    /** A missing key gives the default, and a value equal to the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> in) {
                T v = in.get(name);
                if (v == null) return DataResult.success(defaultValue);
                DataResult<A> r = self.parse(ops, v);
                return r.isError() ? DataResult.of(Optional.of(r.resultOrPartial().orElse(defaultValue)), r.message()) : r;
            }

            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                if (Objects.equals(input, defaultValue)) return DataResult.success(prefix);
                return self.fieldOf(name).encode(input, ops, prefix);
            }
        };
    }
}
