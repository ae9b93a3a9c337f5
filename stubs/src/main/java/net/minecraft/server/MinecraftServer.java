// Stands in for Minecraft's MinecraftServer (not the real thing): one overworld, its players and commands.
package net.minecraft.server;

import java.io.*;
import java.nio.file.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.server.players.*;

public class MinecraftServer {
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {};
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final PrintStream out;
    private final ServerLevel overworld;

    // Host hook: a server on the world folder, printing what players see to out.
    public MinecraftServer(Path worldFolder, PrintStream out) {
        this.out = out;
        this.overworld = new ServerLevel(this, worldFolder.resolve("data"));
    }

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    public HolderLookup.Provider registryAccess() { return registries; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, 4); }

    // Host hook: where chat, action-bar and console lines go.
    public PrintStream out() { return out; }
}
