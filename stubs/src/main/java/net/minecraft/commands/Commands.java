// Stands in for Minecraft's Commands (not the real thing): the dispatcher and running a typed command line.
package net.minecraft.commands;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.exceptions.*;
import net.minecraft.network.chat.*;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    // Errors go to the source as the game words them: the message, then the input up to the error and <--[HERE].
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            String m = e.getRawMessage().getString(), in = e.getInput();
            // Brigadier's wording, as the game's language file renders it.
            source.sendFailure(Component.literal(m.equals("Unknown command") ? "Unknown or incomplete command, see below for error"
                    : m.equals("Expected bool") ? "Expected boolean"
                    : m.replace("Invalid bool, expected true or false", "Invalid boolean, expected 'true' or 'false'")));
            if (in != null && e.getCursor() >= 0) {
                int i = Math.min(in.length(), e.getCursor());
                source.sendFailure(Component.literal((i > 10 ? "..." : "") + in.substring(Math.max(0, i - 10), i) + in.substring(i) + "<--[HERE]"));
            }
        } catch (Exception e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
            e.printStackTrace();
        }
    }
}
