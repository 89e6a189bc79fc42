// Stand-in for Minecraft's dedicated server: one overworld under <game dir>/world, its players, its
// command manager and its ticks, with Fabric's lifecycle and connection events at their moments.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

public class MinecraftServer {
    private static PrintStream out = System.out;
    private final Path worldDir;
    private final class_3218 world = new class_3218();
    private final class_3324 playerManager = new class_3324(world);
    private final class_2170 commandManager = new class_2170();

    MinecraftServer(Path gameDir, PrintStream output) throws IOException {
        out = output;
        worldDir = Files.createDirectories(gameDir.resolve("world"));
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** Prints what a player's client gets, or what the world did. */
    public static void print(String line) {
        out.println(line);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public Path method_27050(class_5218 path) {
        return worldDir.resolve(path.relativePath()).normalize();
    }

    public class_3218 getWorld() {
        return world;
    }

    public List<class_3222> getPlayers() {
        return world.method_18456();
    }

    public class_2170 getCommandManager() {
        return commandManager;
    }

    /** A player connects, with an offline-mode UUID made from the name. */
    public void join(String name, int permissionLevel) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(world, new GameProfile(id, name), permissionLevel);
        getPlayers().add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, this);
        updateTracking();
    }

    public void leave(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, this);
        getPlayers().remove(player);
        player.setRemoved();
        getPlayers().forEach(other -> other.tracked.remove(player));
    }

    /** Every client's tracking is recomputed when a player joins or moves. */
    public void updateTracking() {
        getPlayers().forEach(world.method_14178()::method_14096);
    }

    public void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        new ArrayList<>(getPlayers()).forEach(this::leave);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
}
