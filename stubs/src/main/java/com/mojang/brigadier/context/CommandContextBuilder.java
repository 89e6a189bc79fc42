// Stand-in for Brigadier's CommandContextBuilder: the source, the parsed arguments and the node reached.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandContextBuilder<S> {
    private final S source;
    private final Map<String, Object> arguments = new HashMap<>();
    private CommandNode<S> node;

    public CommandContextBuilder(S source, CommandNode<S> root) {
        this.source = source;
        this.node = root;
    }

    public S getSource() {
        return source;
    }

    public CommandNode<S> getNode() {
        return node;
    }

    /**
     * Unlike Brigadier's, these setters take no string range or ParsedArgument and return nothing.
     */
    public void withNode(CommandNode<S> node) {
        this.node = node;
    }

    public void withArgument(String name, Object value) {
        arguments.put(name, value);
    }

    public CommandContext<S> build() {
        return new CommandContext<>(source, new HashMap<>(arguments));
    }
}
