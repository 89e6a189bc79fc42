// Stand-in for Minecraft's CommandManager: a Brigadier dispatcher with the vanilla msg/tell/w, and the
// commands that CommandRegistrationCallback adds when it is made.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        // Only msg, tell and w are registered here, whereas Minecraft registers every vanilla
        // command.
        for (String name : new String[]{"msg", "tell", "w"}) {
            dispatcher.register(method_9247(name).then(method_9244("targets", StringArgumentType.word())
                    .then(method_9244("message", StringArgumentType.greedyString()).executes(class_2170::message))));
        }
        // Fired once for each manager, with null registry access, unlike Fabric, which passes real
        // access.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_5364.DEDICATED);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<class_2168> getDispatcher() {
        return dispatcher;
    }

    /** Runs a command typed with or without its slash. */
    public int executeWithPrefix(class_2168 source, String command) {
        String text = command.startsWith("/") ? command.substring(1) : command;
        return method_9249(dispatcher.parse(text, source), text);
    }

    public int method_9249(ParseResults<class_2168> parseResults, String command) {
        try {
            return dispatcher.execute(parseResults);
        } catch (CommandSyntaxException e) {
            parseResults.getContext().getSource().sendMessage(class_2561.method_43470(e.getMessage()));
            return 0;
        }
    }

    private static int message(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        String target = StringArgumentType.getString(context, "targets");
        String text = StringArgumentType.getString(context, "message");
        class_3222 named = source.getServer().method_3760().method_14566(target);
        // Only the literal @a or one exact name, ignoring case, is understood here, whereas
        // Minecraft parses full entity selectors.
        List<class_3222> targets = target.equals("@a") ? source.getServer().getPlayers() : named == null ? List.of() : List.of(named);
        if (targets.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        for (class_3222 player : targets) {
            source.sendMessage(class_2561.method_43470("You whisper to " + player + ": " + text));
            player.method_7353(class_2561.method_43470(source.getName() + " whispers to you: " + text), false);
        }
        return targets.size();
    }

    public enum class_5364 {
        DEDICATED
    }
}
