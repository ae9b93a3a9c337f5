// Stand-in for DataFixerUpper's DataResult: not the real thing.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** A success with a value, or an error message with an optional partial value. */
public final class DataResult<R> {
    private final Optional<R> value;
    private final String error;

    private DataResult(Optional<R> value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) { return new DataResult<>(Optional.of(result), null); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(Optional.empty(), message.get()); }
    public static <R> DataResult<R> error(Supplier<String> message, R partial) { return new DataResult<>(Optional.of(partial), message.get()); }

    public boolean isError() { return error != null; }
    public Optional<R> result() { return error == null ? value : Optional.empty(); }
    public Optional<R> resultOrPartial() { return value; }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) onError.accept(error);
        return value;
    }

    public R getOrThrow() {
        if (error != null) throw new IllegalStateException(error);
        return value.get();
    }

    public <R2> DataResult<R2> map(Function<? super R, ? extends R2> f) { return new DataResult<>(value.map(f), error); }

    public <R2> DataResult<R2> flatMap(Function<? super R, DataResult<R2>> f) {
        if (value.isEmpty()) return new DataResult<>(Optional.empty(), error);
        DataResult<R2> second = f.apply(value.get());
        if (error == null) return second;
        return new DataResult<>(second.value, second.error == null ? error : error + "; " + second.error);
    }

    /** Joins two error messages (either may be null) the way DataFixerUpper does. */
    static String join(String a, String b) { return a == null ? b : b == null ? a : a + "; " + b; }

    String message() { return error; }

    public Optional<Error> error() { return error == null ? Optional.empty() : Optional.of(new Error(error)); }

    public record Error(String message) {}

    static <R> DataResult<R> of(Optional<R> value, String error) { return new DataResult<>(value, error); }
}
