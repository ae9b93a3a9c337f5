// Stands in for NeoForge's PacketDistributor (not the real thing): payloads go through host.Network as bytes.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        host.Network.send(true, player, payload);
        for (CustomPacketPayload p : payloads) host.Network.send(true, player, p);
    }

    // Sent from the current client (Minecraft.getInstance()), so the server sees its player as the sender.
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer from = Minecraft.currentPlayer();
        if (from == null) throw new IllegalStateException("No client is connected to send " + payload.type().id());
        host.Network.send(false, from, payload);
        for (CustomPacketPayload p : payloads) host.Network.send(false, from, p);
    }
}
