// Stands in for Minecraft's StateDefinition (not the real thing): a block's properties, sorted by name.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.*;
import net.minecraft.world.level.block.state.properties.*;

// any(): the state holding each property's first value.
public record StateDefinition<O, S>(S any) {
    public static final class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new TreeMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... props) {
            for (Property<?> p : props) {
                if (properties.putIfAbsent(p.getName(), p) != null) throw new IllegalArgumentException(owner + " has duplicate property: " + p.getName());
            }
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();
            properties.values().forEach(p -> first.put(p, p.getPossibleValues().get(0)));
            return new StateDefinition<>(factory.apply(owner, first));
        }
    }
}
