// Stand-in for Brigadier's CommandNode: a literal (no type) or an argument node.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;
    private SuggestionProvider<S> suggestions;

    public CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public void setup(Command<S> command, Predicate<S> requirement, SuggestionProvider<S> suggestions) {
        this.command = command;
        this.requirement = requirement;
        this.suggestions = suggestions;
    }

    public String getName() {
        return name;
    }

    public Map<String, CommandNode<S>> getChildren() {
        return children;
    }

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public boolean isGreedy() {
        return type != null && type.isGreedy();
    }

    /** Whether {@code word} fits this node; an argument's parsed value goes into the context. */
    public boolean accept(String word, CommandContextBuilder<S> context) {
        if (type == null) {
            return name.equals(word);
        }
        // Here any argument node accepts any word; in Brigadier, an argument's parse can fail with
        // CommandSyntaxException.
        context.withArgument(name, type.parse(word));
        return true;
    }

    public void suggest(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException {
        // Literal prefixes are compared case-sensitively here; Brigadier lowercases both sides.
        if (type == null && name.startsWith(builder.getRemaining())) {
            builder.suggest(name);
        } else if (suggestions != null) {
            suggestions.getSuggestions(context, builder);
        }
    }
}
