/*
 * Acts as the mod entry point. It loads the config and registers the command, lifecycle, tick,
 * damage, death and connection handlers. The config, the data and the running server are held in
 * static fields that other classes read through the accessors. The data instance is replaced with
 * the loaded one when the server starts, saved when it stops, and replaced with an unbound,
 * file-less instance after it stops. Before the server starts, `data()` returns an instance whose
 * changes are never written. Player-versus-player damage goes through `Protection`, successful
 * hits tag combat, and kills are passed to `KillTracker`.
 */
package net.dorrozo;

import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ghost Mode: server-side ghost mode, player blocking and PvP / hazard protection.
 */
public class GhostMode implements ModInitializer {
    public static final String MOD_ID = "ghostmode";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * `reloadConfig` swaps the whole object. The handlers call `config()` on each event, so the
     * next event sees the new values.
     */
    private static GhostConfig config = new GhostConfig();
    /**
     * Not tied to a file, so nothing is saved until `SERVER_STARTED` replaces it with the result
     * of `GhostData.load`.
     */
    private static GhostData data = new GhostData();
    /**
     * Set when the server starts and cleared when it stops, so it is null whenever no server is
     * running.
     */
    @Nullable
    private static MinecraftServer server;

    public static GhostConfig config() {
        return config;
    }

    public static void reloadConfig() {
        config = GhostConfig.load();
    }

    public static GhostData data() {
        return data;
    }

    @Nullable
    public static MinecraftServer server() {
        return server;
    }

    @Override
    public void onInitialize() {
        config = GhostConfig.load();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> GhostCommands.register(dispatcher));

        ServerLifecycleEvents.SERVER_STARTED.register(minecraftServer -> {
            server = minecraftServer;
            data = GhostData.load(minecraftServer);
        });

        // Runs while the loaded instance is still in place and bound to its file. After
        // `SERVER_STOPPED` that instance is discarded.
        ServerLifecycleEvents.SERVER_STOPPING.register(minecraftServer -> data.save());

        ServerLifecycleEvents.SERVER_STOPPED.register(minecraftServer -> {
            // Combat tags and kill history live only in memory, so they are reset for each server.
            server = null;
            CombatManager.clear();
            KillTracker.clear();
            // Drop state loaded for this server so a stale instance can't leak into the next one.
            data = new GhostData();
        });

        // Runs at the end of every server tick.
        ServerTickEvents.END_SERVER_TICK.register(CombatManager::tick);

        // A successful hit tags both players as "in combat" — used by reveal-in-combat.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Only damage to players is checked. Any other entity takes damage normally.
            if (!(entity instanceof class_3222 victim)) {
                return true;
            }

            class_3222 attacker = Protection.resolvePlayer(source.method_5529());
            // Damage that cannot be traced to a player, or that a player does to themselves, is
            // allowed without checking.
            if (attacker == null || attacker == victim) {
                return true;
            }

            Protection.Reason reason = Protection.check(attacker, victim);
            if (reason != null) {
                Protection.notifyAttack(attacker, victim, reason);
                // Returning false cancels the damage. `notifyAttack` limits how often the attacker
                // is told.
                return false;
            }

            // A hit that is allowed but does zero damage does not start combat for either player.
            if (amount > 0) {
                CombatManager.tag(victim);
                CombatManager.tag(attacker);
            }
            return true;
        });

        // Block interaction / use / hazard deployment based on the same rule set.
        Protection.registerEvents();

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (!(entity instanceof class_3222 victim)) {
                return;
            }

            // A dead player's combat tag is removed at once, not left to run out.
            CombatManager.remove(victim.method_5667());

            class_3222 killer = Protection.resolvePlayer(source.method_5529());
            if (killer == null) {
                // If the source entity leads to no player, the victim's recent attacker is tried instead.
                killer = Protection.resolvePlayer(victim.method_6124());
            }
            // A death that cannot be traced to a player, or a self-kill, does not count toward the
            // block gate.
            if (killer == null || killer == victim) {
                return;
            }

            KillTracker.onKill(victim, killer);
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, minecraftServer) -> {
            class_3222 player = handler.field_14140;
            // The name is refreshed on every join. `rememberName` writes the file only if the name
            // changed.
            data.rememberName(player.method_5667(), player.method_7334().getName());

            if (data.isGhost(player.method_5667())) {
                Msg.info(player, "Ghost mode is still ON - other players are hidden from you. Use /ghost to turn it off.");
            }
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, minecraftServer) -> {
            UUID id = handler.field_14140.method_5667();

            CombatManager.remove(id);
            // Clears the player's message-throttle entry so that map does not keep players who
            // have left.
            Protection.forget(id);

            // Unless configured to persist across relogs, ghost mode is turned off when the player logs out.
            if (!config.persistGhostModeAcrossRelogs && data.isGhost(id)) {
                // `setGhost` saves the change immediately.
                data.setGhost(id, false);
            }
        });

        LOGGER.info("Ghost Mode loaded");
    }
}
