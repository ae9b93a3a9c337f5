// Stands in for NeoForge's IPayloadContext (not the real thing).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.*;
import net.minecraft.world.entity.player.*;

public interface IPayloadContext {
    // Server side: the sender. Client side: the receiving player (the stand-in has no client-only player).
    Player player();

    // The stand-in has one thread: the work runs at once.
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        task.run();
        return CompletableFuture.completedFuture(null);
    }
}
