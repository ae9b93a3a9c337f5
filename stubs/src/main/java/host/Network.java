// Stand-in host hook (not Minecraft / NeoForge): the payload table and the in-memory link between server and clients.
package host;

import io.netty.buffer.*;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.neoforged.neoforge.network.handling.*;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class Network {
    private record Reg(boolean toClient, StreamCodec codec, IPayloadHandler handler) {}

    // player: the receiver of a payload to a client, the sender of one to the server.
    private record Packet(Reg reg, ServerPlayer player, ResourceLocation id, byte[] bytes) {}

    private static final Map<ResourceLocation, Reg> REGS = new LinkedHashMap<>();
    private static final ArrayDeque<Packet> QUEUE = new ArrayDeque<>();

    private Network() {}

    public static void reset() {
        REGS.clear();
        QUEUE.clear();
        Minecraft.forgetAll();
    }

    public static void register(boolean toClient, CustomPacketPayload.Type<?> type, StreamCodec codec, IPayloadHandler handler) {
        if (REGS.putIfAbsent(type.id(), new Reg(toClient, codec, handler)) != null) throw new IllegalArgumentException("Duplicate payload registration for " + type.id());
    }

    // Payload ids in registration order, each marked with its direction.
    public static List<String> registeredIds() {
        return REGS.entrySet().stream().map(e -> e.getKey() + (e.getValue().toClient() ? " (to client)" : " (to server)")).toList();
    }

    public static void send(boolean toClient, ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        ResourceLocation id = payload.type().id();
        if (player == null) throw new IllegalStateException("No client is connected to send " + id);
        Reg reg = REGS.get(id);
        if (reg == null || reg.toClient() != toClient) throw new UnsupportedOperationException("Payload " + id + " may not be sent to the " + (toClient ? "client" : "server") + "!");
        ByteBuf raw = Unpooled.buffer();
        reg.codec().encode(new RegistryFriendlyByteBuf(raw, null), payload);
        QUEUE.add(new Packet(reg, player, id, ByteBufUtil.getBytes(raw)));
        for (CustomPacketPayload p : more) send(toClient, player, p);
    }

    // Delivers queued payloads in order, including those the handlers send, until none are left.
    public static void flush() {
        for (Packet p; (p = QUEUE.poll()) != null; ) {
            try {
                deliver(p);
            } catch (RuntimeException e) {
                drop(p.player()); // as a failed connection: what was still queued for that player is lost
                throw e;
            }
        }
    }

    public static void drop(ServerPlayer player) { QUEUE.removeIf(q -> q.player().getUUID().equals(player.getUUID())); }

    private static void deliver(Packet p) {
        ByteBuf raw = Unpooled.wrappedBuffer(p.bytes());
        Object payload = p.reg().codec().decode(new RegistryFriendlyByteBuf(raw, null));
        if (raw.isReadable()) throw new IllegalStateException("Packet " + p.id() + " was larger than I expected, found " + raw.readableBytes() + " bytes extra whilst reading packet");
        Runnable handle = () -> p.reg().handler().handle((CustomPacketPayload) payload, p::player);
        if (p.reg().toClient()) Minecraft.runAs(p.player(), handle);
        else handle.run();
    }
}
