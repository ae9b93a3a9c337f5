// Stands in for Minecraft's PlayerList (not the real thing): the players online.
package net.minecraft.server.players;

import java.util.*;
import net.minecraft.server.level.*;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    public ServerPlayer getPlayer(UUID uuid) { return players.get(uuid); }

    public ServerPlayer getPlayerByName(String name) {
        return players.values().stream().filter(p -> p.getName().getString().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    // Host hooks: login and logout.
    public void placeNewPlayer(ServerPlayer player) { players.put(player.getUUID(), player); }

    public void remove(ServerPlayer player) { players.remove(player.getUUID()); }
}
