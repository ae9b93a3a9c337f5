// Stand-in for Minecraft's UUIDUtil: not the real thing. Only the UUID-as-text codec.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.UUID;

public final class UUIDUtil {
    // A malformed string is a parse error, not an exception.
    public static final Codec<UUID> STRING_CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, UUID id) { return DataResult.success(ops.createString(id.toString())); }

        public <T> DataResult<UUID> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).flatMap(s -> {
                try {
                    return DataResult.success(UUID.fromString(s));
                } catch (IllegalArgumentException e) {
                    return DataResult.error(() -> "Not a UUID: " + s);
                }
            });
        }
    };
}
