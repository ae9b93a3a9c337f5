// Stand-in for DataFixerUpper's DataResult: not the real thing. A value, or an error message with an optional partial value.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.*;

public final class DataResult<R> {
    final Optional<R> value;
    final String error;

    DataResult(Optional<R> value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) { return new DataResult<>(Optional.of(result), null); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(Optional.empty(), message.get()); }

    public Optional<R> result() { return error == null ? value : Optional.empty(); }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) onError.accept(error);
        return value;
    }

    public <R2> DataResult<R2> map(Function<? super R, ? extends R2> f) { return new DataResult<>(value.map(f), error); }

    public <R2> DataResult<R2> flatMap(Function<? super R, DataResult<R2>> f) {
        return value.isEmpty() ? new DataResult<>(Optional.empty(), error) : apply2((a, b) -> b, f.apply(value.get()));
    }

    // Combines both values if both are there; the errors are joined either way.
    public <R2, S> DataResult<S> apply2(BiFunction<R, R2, S> f, DataResult<R2> other) {
        return new DataResult<>(value.isPresent() && other.value.isPresent() ? Optional.of(f.apply(value.get(), other.value.get())) : Optional.empty(),
                join(error, other.error));
    }

    static String join(String a, String b) { return a == null ? b : b == null ? a : a + "; " + b; }
}
