// Stand-in host hook (not Minecraft / NeoForge): the payload table and the in-memory connection between the server and each player's client.
package host;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class Network {
    private record Reg<T extends CustomPacketPayload>(
            boolean toClient, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}

    // player: the receiver of a payload to a client, the sender of a payload to the server.
    private record Packet(boolean toClient, ServerPlayer player, ResourceLocation id, byte[] bytes) {}

    private static final Map<ResourceLocation, Reg<?>> REGS = new LinkedHashMap<>();
    private static final ArrayDeque<Packet> QUEUE = new ArrayDeque<>();

    private Network() {}

    /** Forgets every registration, queued payload and client. */
    public static void reset() {
        REGS.clear();
        QUEUE.clear();
        Minecraft.forgetAll();
    }

    public static <T extends CustomPacketPayload> void register(boolean toClient, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (REGS.containsKey(type.id())) throw new IllegalArgumentException("Duplicate payload registration for " + type.id());
        REGS.put(type.id(), new Reg<>(toClient, codec, handler));
    }

    /** Registered payload ids in registration order, each marked with its direction. */
    public static List<String> registeredIds() {
        List<String> out = new ArrayList<>();
        REGS.forEach((id, r) -> out.add(id + (r.toClient() ? " (to client)" : " (to server)")));
        return out;
    }

    public static void send(boolean toClient, ServerPlayer player, CustomPacketPayload payload) {
        ResourceLocation id = payload.type().id();
        Reg<?> reg = REGS.get(id);
        if (reg == null || reg.toClient() != toClient) {
            throw new UnsupportedOperationException("Payload " + id + " may not be sent to the " + (toClient ? "client" : "server") + "!");
        }
        ByteBuf raw = Unpooled.buffer();
        encode(reg, new RegistryFriendlyByteBuf(raw, player.getServer().registryAccess()), payload);
        QUEUE.add(new Packet(toClient, player, id, ByteBufUtil.getBytes(raw)));
    }

    /** Delivers queued payloads in order, including those the handlers send, until none are left. */
    public static void flush() {
        Packet p;
        while ((p = QUEUE.poll()) != null) {
            try {
                deliver(p);
            } catch (RuntimeException e) {
                // As a failed connection: what was still queued for that player is lost.
                drop(p.player());
                throw e;
            }
        }
    }

    /** Drops whatever is queued to or from this player (on leave). */
    public static void drop(ServerPlayer player) {
        QUEUE.removeIf(q -> q.player().getUUID().equals(player.getUUID()));
    }

    private static void deliver(Packet p) {
        Reg<?> reg = REGS.get(p.id());
        ByteBuf raw = Unpooled.wrappedBuffer(p.bytes());
        CustomPacketPayload payload = reg.codec().decode(new RegistryFriendlyByteBuf(raw, p.player().getServer().registryAccess()));
        if (raw.isReadable()) {
            throw new IllegalStateException("Packet " + p.id() + " was larger than I expected, found "
                    + raw.readableBytes() + " bytes extra whilst reading packet");
        }
        IPayloadContext ctx = new IPayloadContext() {
            @Override public Player player() { return p.player(); }
            @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        };
        if (p.toClient()) Minecraft.runAs(p.player(), () -> handle(reg, payload, ctx));
        else handle(reg, payload, ctx);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void encode(Reg<T> reg, RegistryFriendlyByteBuf buf, CustomPacketPayload payload) {
        reg.codec().encode(buf, (T) payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(Reg<T> reg, CustomPacketPayload payload, IPayloadContext ctx) {
        reg.handler().handle((T) payload, ctx);
    }
}
