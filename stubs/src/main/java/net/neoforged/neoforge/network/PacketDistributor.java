// Stands in for NeoForge's PacketDistributor (not the real thing): payloads go through host.Network as bytes.
package net.neoforged.neoforge.network;

import net.minecraft.client.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.server.level.*;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        host.Network.send(true, player, payload, payloads);
    }

    // Sent from the current client, so the server sees its player as the sender.
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        host.Network.send(false, Minecraft.currentPlayer(), payload, payloads);
    }
}
