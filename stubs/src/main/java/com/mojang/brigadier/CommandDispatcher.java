// Stand-in for Brigadier's CommandDispatcher: not the real thing (no redirects, forks or suggestions).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher() { this(new RootCommandNode<>()); }

    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return build;
    }

    /** Parses the input (without a leading slash) against the nodes the source may use, then runs the command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parseNodes(root, new StringReader(input), new Parse<>(new LinkedHashMap<>(), null, false, null, Map.of()), source);
        if (parse.reader.canRead()) {
            if (parse.errors.size() == 1) throw parse.errors.values().iterator().next();
            if (!parse.consumed) throw CommandSyntaxException.at(parse.reader, "Unknown command");
            throw CommandSyntaxException.at(parse.reader, "Incorrect argument for command");
        }
        if (parse.command == null) throw CommandSyntaxException.at(parse.reader, "Unknown command");
        return parse.command.run(new CommandContext<>(source, input, parse.arguments, parse.command));
    }

    /** How far one path through the tree got: its arguments, its command, where it stopped and why. */
    private record Parse<S>(Map<String, Object> arguments, Command<S> command, boolean consumed, StringReader reader,
                            Map<CommandNode<S>, CommandSyntaxException> errors) {}

    private Parse<S> parseNodes(CommandNode<S> node, StringReader originalReader, Parse<S> soFar, S source) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<Parse<S>> potentials = new ArrayList<>();
        int cursor = originalReader.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(originalReader)) {
            if (!child.canUse(source)) continue;
            Map<String, Object> arguments = new LinkedHashMap<>(soFar.arguments);
            StringReader reader = new StringReader(originalReader);
            try {
                try {
                    child.parse(reader, arguments);
                } catch (RuntimeException e) {
                    throw CommandSyntaxException.at(reader, "Could not parse command: " + e.getMessage());
                }
                if (reader.canRead() && reader.peek() != ' ')
                    throw CommandSyntaxException.at(reader, "Expected whitespace to end one argument, but found trailing data");
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                reader.setCursor(cursor);
                continue;
            }
            Parse<S> here = new Parse<>(arguments, child.getCommand(), true, reader, Map.of());
            if (reader.canRead(2)) {
                reader.skip();
                potentials.add(parseNodes(child, reader, here, source));
            } else {
                potentials.add(here);
            }
        }
        if (potentials.isEmpty()) {
            return new Parse<>(soFar.arguments, soFar.command, soFar.consumed, originalReader, errors);
        }
        // Prefer a path that read all the input, then one without errors.
        potentials.sort(Comparator.<Parse<S>, Boolean>comparing(p -> p.reader.canRead()).thenComparing(p -> !p.errors.isEmpty()));
        return potentials.get(0);
    }
}
