// Stand-in for Brigadier's ArgumentCommandNode: not the real thing.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import java.util.function.Predicate;

/**
 * Unlike Brigadier's, this node has no getType() or suggestions.
 */
public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) { super(name, type, command, requirement); }
}
