// Stands in for NeoForge's NeoForge class (not the real thing): the game event bus, a real net.neoforged:bus one.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.*;

public final class NeoForge {
    private NeoForge() {}

    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
