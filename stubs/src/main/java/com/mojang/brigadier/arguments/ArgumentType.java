// Stand-in for Brigadier's ArgumentType: parses one word, or the rest of the line when greedy.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    T parse(String word);

    default boolean isGreedy() {
        return false;
    }
}
