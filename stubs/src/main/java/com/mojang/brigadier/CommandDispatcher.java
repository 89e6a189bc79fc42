// Stand-in for Brigadier's CommandDispatcher: a tree of literal and argument nodes, split on spaces.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.List;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.getChildren().put(node.getName(), node);
        return node;
    }

    public ParseResults<S> parse(String command, S source) {
        CommandContextBuilder<S> context = new CommandContextBuilder<>(source, root);
        String rest = command;
        next:
        while (!rest.isEmpty()) {
            // Children are tried in insertion order, and the first that accepts wins with no
            // backtracking; Brigadier prefers a matching literal and keeps the best of competing
            // parses.
            for (CommandNode<S> child : context.getNode().getChildren().values()) {
                if (!child.canUse(source)) {
                    continue;
                }
                int space = rest.indexOf(' ');
                String word = space < 0 || child.isGreedy() ? rest : rest.substring(0, space);
                if (!child.accept(word, context)) {
                    continue;
                }
                context.withNode(child);
                rest = rest.substring(word.length()).replaceFirst("^ ", "");
                continue next;
            }
            break;
        }
        return new ParseResults<>(context, rest);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        Command<S> command = parse.getContext().getNode().getCommand();
        // One fixed message covers both leftover input and a node without a command, whereas
        // Brigadier throws separate unknown-command and unknown-argument errors.
        if (!parse.remaining.isEmpty() || command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        }
        return command.run(parse.getContext().build());
    }

    /** What a client's tab completion offers for the last, partly typed word of {@code input}. */
    public List<String> complete(String input, S source) throws CommandSyntaxException {
        int cut = input.lastIndexOf(' ') + 1;
        ParseResults<S> parse = parse(input.substring(0, cut), source);
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(cut));
        if (parse.remaining.isEmpty()) {
            for (CommandNode<S> child : parse.getContext().getNode().getChildren().values()) {
                if (child.canUse(source)) {
                    child.suggest(parse.getContext().build(), builder);
                }
            }
        }
        return builder.build().getList();
    }
}
