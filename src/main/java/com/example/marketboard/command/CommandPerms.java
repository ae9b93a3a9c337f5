/*
 * Permission gate for admin commands: a null source is refused, and otherwise the source's own
 * hasPermission decides.
 */
package com.example.marketboard.command;

import net.minecraft.commands.CommandSourceStack;

public final class CommandPerms {
    private CommandPerms() {}

    public static boolean hasLevel(CommandSourceStack source, int level) {
        return source != null && source.hasPermission(level);
    }
}
