// Stands in for Minecraft's client (not the real thing): one client per player, with its screen, font and sounds.
package net.minecraft.client;

import java.util.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.sounds.*;
import net.minecraft.server.level.*;

public class Minecraft {
    private static final Map<UUID, Minecraft> CLIENTS = new HashMap<>();
    private static ServerPlayer acting, switched;

    public final Font font = new Font();
    public Screen screen;
    private final SoundManager soundManager = new SoundManager();

    private Minecraft() {}

    // The client of the acting player, or of the player a payload or console action is for right now.
    public static Minecraft getInstance() {
        ServerPlayer p = currentPlayer();
        if (p == null) throw new IllegalStateException("No client: no player is acting");
        return clientOf(p);
    }

    public void setScreen(Screen next) {
        screen = next;
        if (next != null) next.init(this, 427, 240);
    }

    public SoundManager getSoundManager() { return soundManager; }

    // Host hooks from here on.
    public static Minecraft clientOf(ServerPlayer p) { return CLIENTS.computeIfAbsent(p.getUUID(), id -> new Minecraft()); }

    public static void setActing(ServerPlayer p) { acting = p; }

    public static ServerPlayer currentPlayer() { return switched != null ? switched : acting; }

    public static void runAs(ServerPlayer p, Runnable r) {
        ServerPlayer old = switched;
        switched = p;
        try {
            r.run();
        } finally {
            switched = old;
        }
    }

    public static void forget(ServerPlayer p) {
        CLIENTS.remove(p.getUUID());
        host.Network.drop(p);
    }

    public static void forgetAll() {
        CLIENTS.clear();
        acting = switched = null;
    }
}
