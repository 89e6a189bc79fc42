// Stand-in for Brigadier's ParseResults: the context built so far and the input left unparsed.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;

public class ParseResults<S> {
    private final CommandContextBuilder<S> context;
    final String remaining;

    ParseResults(CommandContextBuilder<S> context, String remaining) {
        this.context = context;
        this.remaining = remaining;
    }

    public CommandContextBuilder<S> getContext() {
        return context;
    }
}
