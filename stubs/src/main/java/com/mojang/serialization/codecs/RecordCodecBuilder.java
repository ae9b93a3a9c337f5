// Stand-in for DataFixerUpper's RecordCodecBuilder: not the real thing (simpler generics, same call shape).
package com.mojang.serialization.codecs;

import com.mojang.serialization.*;
import java.util.*;
import java.util.function.*;

// One field of a record codec: its MapCodec and the getter that takes it from the record.
@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    /**
     * Only groups of 1, 2, 3, 5, 6 and 8 fields exist here, while DataFixerUpper's Instance offers
     * every count from 1 to 16.
     */
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> built = builder.apply(new Instance<>());
        return built.codec;
    }

    // Every field is read and the errors joined; a partial record is built only if every field has a value.
    private static <O> RecordCodecBuilder<O, O> build(List<?> fields, Function<Object[], O> ctor) {
        return of(o -> o, new MapCodec<>() {
            public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
                DataResult<List<Object>> r = DataResult.success(new ArrayList<>());
                for (Object f : fields) r = r.apply2((l, v) -> { l.add(v); return l; }, ((RecordCodecBuilder<O, ?>) f).codec.decode(ops, input));
                return r.map(l -> ctor.apply(l.toArray()));
            }

            public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> prefix) {
                DataResult<Map<String, T>> r = DataResult.success(prefix);
                for (Object f : fields) {
                    RecordCodecBuilder<O, Object> field = (RecordCodecBuilder<O, Object>) f;
                    r = r.apply2((p, q) -> p, field.codec.encode(field.getter.apply(input), ops, prefix));
                }
                return r;
            }
        });
    }

    public static final class Instance<O> {
        public <A> P<O, Function<A, O>> group(RecordCodecBuilder<O, A> a) {
            return new P<>(List.of(a), (f, v) -> f.apply((A) v[0]));
        }
        public <A, B> P<O, BiFunction<A, B, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P<>(List.of(a, b), (f, v) -> f.apply((A) v[0], (B) v[1]));
        }
        public <A, B, C> P<O, F3<A, B, C, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P<>(List.of(a, b, c), (f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2]));
        }
        public <A, B, C, D, E> P<O, F5<A, B, C, D, E, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new P<>(List.of(a, b, c, d, e), (f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]));
        }
        public <A, B, C, D, E, G> P<O, F6<A, B, C, D, E, G, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g) {
            return new P<>(List.of(a, b, c, d, e, g), (f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (G) v[5]));
        }
        public <A, B, C, D, E, G, H, I> P<O, F8<A, B, C, D, E, G, H, I, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g,
                RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i) {
            return new P<>(List.of(a, b, c, d, e, g, h, i), (f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (G) v[5], (H) v[6], (I) v[7]));
        }
    }

    // The grouped fields, and how the record's constructor F takes their values.
    public record P<O, F>(List<?> fields, BiFunction<F, Object[], O> spread) {
        /**
         * The Instance argument is ignored here; in DataFixerUpper, apply uses it to combine the
         * fields' decoders and encoders.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> i, F ctor) { return build(fields, v -> spread.apply(ctor, v)); }
    }

    public interface F3<A, B, C, R> { R apply(A a, B b, C c); }
    public interface F5<A, B, C, D, E, R> { R apply(A a, B b, C c, D d, E e); }
    public interface F6<A, B, C, D, E, G, R> { R apply(A a, B b, C c, D d, E e, G g); }
    public interface F8<A, B, C, D, E, G, H, I, R> { R apply(A a, B b, C c, D d, E e, G g, H h, I i); }
}
