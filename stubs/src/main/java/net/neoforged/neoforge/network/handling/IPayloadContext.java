// Stands in for NeoForge's IPayloadContext (not the real thing).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    // Server side: the sender. Client side: the receiving player (the stand-in has no client-only player).
    Player player();

    // The stand-in has one thread: the work runs at once.
    CompletableFuture<Void> enqueueWork(Runnable task);
}
