// Stand-in for Brigadier's CommandDispatcher: not the real thing (no redirects, forks or suggestions).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.*;
import java.util.*;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return build;
    }

    // Parses the input (without a leading slash) against the nodes the source may use, then runs the command.
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(root, new StringReader(input), new Parse<>(Map.of(), null, false, null, List.of()), source);
        if (parse.reader.canRead()) {
            if (parse.errors.size() == 1) throw parse.errors.get(0);
            throw new CommandSyntaxException(parse.reader, parse.consumed ? "Incorrect argument for command" : "Unknown command");
        }
        if (parse.command == null) throw new CommandSyntaxException(parse.reader, "Unknown command");
        return parse.command.run(new CommandContext<>(source, parse.arguments));
    }

    // How far one path through the tree got: its arguments, its command, where it stopped and why.
    private record Parse<S>(Map<String, Object> arguments, Command<S> command, boolean consumed, StringReader reader, List<CommandSyntaxException> errors) {}

    private Parse<S> parse(CommandNode<S> node, StringReader original, Parse<S> soFar, S source) {
        List<CommandSyntaxException> errors = new ArrayList<>();
        List<Parse<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) continue;
            Map<String, Object> arguments = new LinkedHashMap<>(soFar.arguments);
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, arguments);
                if (reader.canRead() && reader.peek() != ' ')
                    throw new CommandSyntaxException(reader, "Expected whitespace to end one argument, but found trailing data");
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            Parse<S> here = new Parse<>(arguments, child.getCommand(), true, reader, List.of());
            if (reader.canRead(2)) {
                reader.skip();
                here = parse(child, reader, here, source);
            }
            potentials.add(here);
        }
        if (potentials.isEmpty()) return new Parse<>(soFar.arguments, soFar.command, soFar.consumed, original, errors);
        // Prefer a path that read all the input, then one without errors.
        potentials.sort(Comparator.comparing((Parse<S> p) -> p.reader.canRead()).thenComparing(p -> !p.errors.isEmpty()));
        return potentials.get(0);
    }
}
