// Stands in for Minecraft's Registry (not the real thing): ids to values, in registration order.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;

public class Registry<T> {
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    // Host hook: defaultId names the entry unknown ids give (air for items and blocks), or null.
    public Registry(String defaultId) { this.defaultId = defaultId == null ? null : ResourceLocation.withDefaultNamespace(defaultId); }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        if (registry.byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry");
        registry.byValue.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) { return byId.getOrDefault(id, byId.get(defaultId)); }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    public ResourceLocation getKey(T value) { return byValue.getOrDefault(value, defaultId); }

    public Set<ResourceLocation> keySet() { return byId.keySet(); }
}
