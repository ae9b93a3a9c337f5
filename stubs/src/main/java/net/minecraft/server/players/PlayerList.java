// Stands in for Minecraft's PlayerList (not the real thing): the players online.
package net.minecraft.server.players;

import java.util.*;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    public ServerPlayer getPlayer(UUID uuid) { return players.get(uuid); }

    public List<ServerPlayer> getPlayers() { return new ArrayList<>(players.values()); }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players.values()) if (p.getName().getString().equalsIgnoreCase(name)) return p;
        return null;
    }

    // Host hooks: login and logout.
    public void placeNewPlayer(ServerPlayer player) { players.put(player.getUUID(), player); }

    public void remove(ServerPlayer player) { players.remove(player.getUUID()); }
}
