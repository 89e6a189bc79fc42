// Stand-in for the dedicated server's console: one action a line (see the README), what players get is
// printed; "stop" or the end of input stops the server.
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1493;
import net.minecraft.class_1511;
import net.minecraft.class_1536;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2556;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4081;
import net.minecraft.class_7471;
import net.minecraft.class_7604;
import net.minecraft.class_7923;

public final class Console {
    private static final Map<String, class_4081> EFFECTS = Map.of("poison", class_4081.field_18272,
            "weakness", class_4081.field_18272, "regeneration", class_4081.BENEFICIAL, "speed", class_4081.BENEFICIAL);
    private final MinecraftServer server;

    private Console(MinecraftServer server) {
        this.server = server;
    }

    public static void run(Path gameDir, InputStream input, PrintStream output) throws IOException, InterruptedException {
        Console console = new Console(new MinecraftServer(gameDir, output));
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        // Typing stop only ends this loop, whereas the real server console runs stop as a command.
        for (String line = reader.readLine(); line != null && !line.strip().equals("stop"); line = reader.readLine()) {
            try {
                if (!line.isBlank()) {
                    console.handle(line.stripLeading());
                }
            } catch (RuntimeException | CommandSyntaxException e) {
                output.println("! can't do '" + line + "': " + e.getMessage());
            }
        }
        console.server.stop();
    }

    private void handle(String line) throws CommandSyntaxException, InterruptedException {
        String[] w = line.split("\\s+");
        if (w[0].endsWith(":")) {
            String text = line.substring(w[0].length()).strip();
            class_3222 player = w[0].equals("console:") ? null : player(w[0].substring(0, w[0].length() - 1));
            class_2168 source = player == null ? new class_2168(server, null, 4) : player.getCommandSource(server);
            if (text.startsWith("/")) {
                server.getCommandManager().executeWithPrefix(source, text);
            } else if (player != null) {
                class_7604 chat = new class_7604.class_7607(new class_7471(player.method_5667(), text));
                server.getPlayers().forEach(p -> p.method_43505(chat, false, new class_2556.class_7602(player.toString())));
            }
            return;
        }
        switch (w[0]) {
            case "join" -> server.join(w[1], w.length > 2 && w[2].equals("op") ? 4 : 0);
            case "leave" -> server.leave(player(w[1]));
            case "setblock" -> server.getWorld().setBlock(pos(w, 1), lookup(class_7923.BLOCK, w[4]));
            case "wait" -> {
                for (long tick = Math.round(Double.parseDouble(w[1]) * 20); tick > 0; tick--) {
                    // Each tick here only fires Fabric's end-of-tick event; the real server also
                    // fires START_SERVER_TICK and ticks its worlds.
                    server.tick();
                    Thread.sleep(50);
                }
            }
            default -> act(player(w[0]), w, line);
        }
    }

    private void act(class_3222 player, String[] w, String line) throws CommandSyntaxException {
        switch (w[1]) {
            case "tab" -> MinecraftServer.print("[" + player + " tab] " + String.join(", ", server.getCommandManager()
                    .getDispatcher().complete(line.substring(line.indexOf('/') + 1), player.getCommandSource(server))));
            case "tp" -> {
                player.setPos(vec(w, 2));
                server.updateTracking();
            }
            case "hit" -> {
                class_1309 attacker = w.length > 4 && w[4].equals("wolf") ? new class_1493(player) : player;
                player(w[2]).damage(new class_1282(attacker), Float.parseFloat(w[3]));
            }
            case "use" -> use(player, lookup(class_7923.field_41178, w[2]), w);
            case "crystal" -> {
                class_1511 crystal = new class_1511(vec(w, 2));
                if (AttackEntityCallback.EVENT.invoker().interact(player, server.getWorld(), class_1268.MAIN_HAND, crystal, null) == class_1269.field_5811) {
                    // Nothing explodes: on that result only a line is printed, while a real end
                    // crystal that is hit blows up.
                    MinecraftServer.print("* the end crystal at " + w[2] + " " + w[3] + " " + w[4] + " explodes");
                }
            }
            case "fish" -> new class_1536(player).method_6954(player(w[2]));
            case "splash" -> {
                if (!EFFECTS.containsKey(w[2])) {
                    throw new IllegalArgumentException("unknown effect " + w[2]);
                }
                player(w[3]).method_37222(new class_1293(new class_1291(w[2], EFFECTS.get(w[2]))), player);
            }
            case "sees" -> MinecraftServer.print("* " + player + " tracks: "
                    + (player.tracked.isEmpty() ? "nobody" : String.join(", ", player.tracked.stream().map(Object::toString).toList())));
            default -> throw new IllegalArgumentException("unknown action " + w[1]);
        }
    }

    private void use(class_3222 player, class_1792 item, String[] w) {
        player.setStackInHand(new class_1799(item));
        if (w.length > 5) {
            class_2338 pos = pos(w, 3);
            class_3965 hit = new class_3965(class_243.method_24953(pos), class_2350.UP, pos, false);
            if (UseBlockCallback.EVENT.invoker().interact(player, server.getWorld(), class_1268.MAIN_HAND, hit) == class_1269.field_5811) {
                // Nothing is placed or used here; only a line is printed, unlike a real block
                // interaction.
                MinecraftServer.print("* " + player + " uses " + item + " on " + pos);
            }
        } else if (UseItemCallback.EVENT.invoker().interact(player, server.getWorld(), class_1268.MAIN_HAND).getResult() == class_1269.field_5811) {
            MinecraftServer.print("* " + player + " uses " + item);
        }
    }

    private class_3222 player(String name) {
        class_3222 player = server.method_3760().method_14566(name);
        if (player == null) {
            throw new IllegalArgumentException("unknown player " + name);
        }
        return player;
    }

    private static class_2338 pos(String[] w, int from) {
        return new class_2338(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private static class_243 vec(String[] w, int from) {
        return new class_243(Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]));
    }

    private static <T> T lookup(class_2378<T> registry, String id) {
        class_2960 parsed = class_2960.method_12829(id);
        if (parsed == null || !registry.method_10250(parsed)) {
            throw new IllegalArgumentException("unknown id " + id);
        }
        return registry.method_10223(parsed);
    }
}
