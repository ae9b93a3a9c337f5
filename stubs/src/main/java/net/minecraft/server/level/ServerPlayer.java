// Stands in for Minecraft's ServerPlayer (not the real thing): messages to the player are printed.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        super(server.overworld(), name);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    @Override public MinecraftServer getServer() { return server; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel);
    }

    @Override
    public void sendSystemMessage(Component message) {
        server.out().println("[chat to " + getName().getString() + "] " + message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        server.out().println("[" + (actionBar ? "actionbar" : "chat") + " to " + getName().getString() + "] " + message.getString());
    }

    @Override
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        ItemEntity entity = super.drop(stack, includeThrowerName);
        if (entity != null) server.out().println("[dropped by " + getName().getString() + "] " + stack);
        return entity;
    }
}
