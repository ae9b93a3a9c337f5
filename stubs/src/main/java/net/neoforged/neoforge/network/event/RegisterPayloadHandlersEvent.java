// Stands in for NeoForge's RegisterPayloadHandlersEvent (not the real thing).
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.*;
import net.neoforged.neoforge.network.registration.*;

public class RegisterPayloadHandlersEvent extends Event {
    // Host hook: each new event starts a fresh payload table (one per start of the host).
    public RegisterPayloadHandlersEvent() { host.Network.reset(); }

    public PayloadRegistrar registrar(String version) { return new PayloadRegistrar(); }
}
