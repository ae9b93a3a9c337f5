// Stands in for Minecraft's ServerPlayer (not the real thing): messages to the player and drops are printed.
package net.minecraft.server.level;

import net.minecraft.commands.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public class ServerPlayer extends Player {
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        super(server.overworld(), name);
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(getServer(), this, permissionLevel); }

    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }

    public void displayClientMessage(Component message, boolean actionBar) {
        getServer().out().println("[" + (actionBar ? "actionbar" : "chat") + " to " + getName().getString() + "] " + message.getString());
    }

    // Drops the stack in front of the player; null for an empty stack.
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        getServer().out().println("[dropped by " + getName().getString() + "] " + stack);
        return new ItemEntity(stack);
    }
}
