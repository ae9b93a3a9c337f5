// Stands in for Minecraft's client (not the real thing): one client per player, each with its open screen, font and sound manager.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Map<UUID, Minecraft> CLIENTS = new HashMap<>();
    private static ServerPlayer acting;
    private static ServerPlayer switched;

    public final Font font = new Font();
    public Screen screen;
    private final SoundManager soundManager = new SoundManager();

    private Minecraft() {}

    /** The client of the acting player, or of the player a payload or console action is for right now. */
    public static Minecraft getInstance() {
        ServerPlayer p = currentPlayer();
        if (p == null) throw new IllegalStateException("No client: no player is acting");
        return clientOf(p);
    }

    /** Host hook: p's client, made on first use. */
    public static Minecraft clientOf(ServerPlayer p) {
        return CLIENTS.computeIfAbsent(p.getUUID(), id -> new Minecraft());
    }

    /** Host hook: the player whose client getInstance() returns outside a switch (null for none). */
    public static void setActing(ServerPlayer p) {
        acting = p;
    }

    /** Host hook: the player whose client getInstance() returns now. */
    public static ServerPlayer currentPlayer() {
        return switched != null ? switched : acting;
    }

    /** Host hook: runs r with getInstance() switched to p's client. */
    public static void runAs(ServerPlayer p, Runnable r) {
        ServerPlayer old = switched;
        switched = p;
        try {
            r.run();
        } finally {
            switched = old;
        }
    }

    /** Host hook: p left; its client and what was queued for it are gone. */
    public static void forget(ServerPlayer p) {
        CLIENTS.remove(p.getUUID());
        host.Network.drop(p);
        if (acting != null && acting.getUUID().equals(p.getUUID())) acting = null;
    }

    /** Host hook: every client is gone (a new start of the host). */
    public static void forgetAll() {
        CLIENTS.clear();
        acting = null;
        switched = null;
    }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, 427, 240);
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
