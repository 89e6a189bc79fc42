/*
 * Sends chat messages to a player. Each message starts with a styled "[Ghost] " prefix. The three
 * public methods differ only in the formatting applied to the message text.
 */
package net.dorrozo;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

public final class Msg {
    private Msg() {
    }

    private static class_5250 prefix() {
        // A new prefix is built on every call, and each message is appended to it.
        return class_2561.method_43470("[").method_27692(class_124.field_1063)
            .method_10852(class_2561.method_43470("Ghost").method_27692(class_124.field_1075))
            .method_10852(class_2561.method_43470("] ").method_27692(class_124.field_1063));
    }

    public static void info(class_3222 player, String message) {
        // `info`, `good` and `bad` all pass `false` here and differ only in the text formatting.
        player.method_7353(
            prefix().method_10852(class_2561.method_43470(message).method_27692(class_124.field_1080)),
            false
        );
    }

    public static void good(class_3222 player, String message) {
        player.method_7353(
            prefix().method_10852(class_2561.method_43470(message).method_27692(class_124.field_1060)),
            false
        );
    }

    public static void bad(class_3222 player, String message) {
        player.method_7353(
            prefix().method_10852(class_2561.method_43470(message).method_27692(class_124.field_1061)),
            false
        );
    }
}
