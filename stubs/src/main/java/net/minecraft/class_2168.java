// Stand-in for Minecraft's ServerCommandSource: a player, or the console (no player, level 4).
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public class_3222 method_44023() {
        return player;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /**
     * The flag is ignored here; in Minecraft, true also sends the feedback to online operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        sendMessage(feedback.get());
    }

    public void sendMessage(class_2561 message) {
        if (player != null) {
            player.method_7353(message, false);
        } else {
            MinecraftServer.print("[console] " + message.getString());
        }
    }

    public MinecraftServer getServer() {
        return server;
    }

    public String getName() {
        return player != null ? player.toString() : "Server";
    }
}
