// Stand-in for DataFixerUpper's Codec: not the real thing.
package com.mojang.serialization;

import java.util.*;
import java.util.function.*;

/**
 * DataFixerUpper's Codec has many more members, such as flatXmap, dispatch and unboundedMap; this
 * stub carries only the few defined here.
 */
public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<String> STRING = new Fn<>((o, v) -> DataResult.success(o.createString(v)), DynamicOps::getStringValue);
    Codec<Integer> INT = new Fn<>((o, v) -> DataResult.success(o.createNumeric(v)), (o, t) -> o.getNumberValue(t).map(Number::intValue));
    Codec<Long> LONG = new Fn<>((o, v) -> DataResult.success(o.createNumeric(v)), (o, t) -> o.getNumberValue(t).map(Number::longValue));
    /**
     * Booleans are always written as a byte 1 or 0 through createNumeric; DataFixerUpper's BOOL
     * calls createBoolean instead, which some ops store as a true boolean.
     */
    Codec<Boolean> BOOL = new Fn<>((o, v) -> DataResult.success(o.createNumeric((byte) (v ? 1 : 0))), DynamicOps::getBooleanValue);

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new Fn<>((o, v) -> encodeStart(o, from.apply(v)), (o, t) -> parse(o, t).map(to));
    }

    // Failed elements are left out; the error keeps the others as its partial result.
    default Codec<List<A>> listOf() {
        return new Fn<>((o, list) -> {
            List<Object> out = new ArrayList<>();
            String err = null;
            for (A a : list) err = add(encodeStart(o, a), out, err);
            return new DataResult<>(Optional.of(o.createList(out.stream())), err);
        }, (o, t) -> o.getStream(t).flatMap(s -> {
            List<A> out = new ArrayList<>();
            String err = null;
            for (Object e : s.toList()) err = add(parse(o, e), out, err);
            return new DataResult<>(Optional.of(List.copyOf(out)), err);
        }));
    }

    private static <X> String add(DataResult<X> r, List<X> out, String err) {
        r.value.ifPresent(out::add);
        return DataResult.join(err, r.error);
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> in) {
                T v = in.get(name);
                return v == null ? DataResult.error(() -> "No key " + name + " in " + in) : parse(ops, v);
            }

            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                DataResult<T> r = encodeStart(ops, input);
                r.value.ifPresent(t -> prefix.put(name, t));
                return new DataResult<>(Optional.of(prefix), r.error);
            }
        };
    }

    // A missing key gives the default (so does a broken value, with its error), and the default is not written.
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> in) {
                T v = in.get(name);
                if (v == null) return DataResult.success(defaultValue);
                DataResult<A> r = parse(ops, v);
                return new DataResult<>(Optional.of(r.value.orElse(defaultValue)), r.error);
            }

            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                return Objects.equals(input, defaultValue) ? DataResult.success(prefix) : fieldOf(name).encode(input, ops, prefix);
            }
        };
    }
}

// The codecs made here: encode and parse as functions of the ops.
@SuppressWarnings("unchecked")
record Fn<A>(BiFunction<DynamicOps<Object>, A, DataResult<Object>> enc, BiFunction<DynamicOps<Object>, Object, DataResult<A>> dec) implements Codec<A> {
    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return (DataResult<T>) enc.apply((DynamicOps<Object>) ops, input); }
    public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return dec.apply((DynamicOps<Object>) ops, input); }
}
