/*
 * Counts how often each player has been killed by each other player, in memory only, and opens a
 * time-limited right to block a killer once the count is high enough. `onKill` records a
 * timestamp, drops timestamps older than the window, and once the count reaches `killsToBlock`
 * stores a deadline that `canBlock` compares against the current time. For example, with
 * `killsToBlock` 3 and a 10-minute window, kills at minutes 0, 4 and 9 open eligibility at minute
 * 9 and clear the history. Config values are read on every call.
 */
package net.dorrozo;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

/**
 * The anti-abuse gate: a victim must be killed {@code killsToBlock} times by the SAME player within
 * {@code killWindowMinutes} before they can block that player.
 */
public final class KillTracker {
    // victim -> killer -> kill timestamps (millis)
    private static final Map<UUID, Map<UUID, Deque<Long>>> kills = new HashMap<>();

    // victim -> killer -> the time until which blocking that killer is allowed
    private static final Map<UUID, Map<UUID, Long>> eligibleUntil = new HashMap<>();

    /**
     * Static-only holder, so it cannot be instantiated.
     */
    private KillTracker() {
    }

    private static long windowMs() {
        // Values below 1 are raised to 1 minute. For example, 10 becomes 600000 ms.
        return Math.max(1, GhostMode.config().killWindowMinutes) * 60_000L;
    }

    public static void onKill(class_3222 victim, class_3222 killer) {
        GhostConfig cfg = GhostMode.config();
        // When the gate is turned off in the config, no kills are recorded at all.
        if (!cfg.blockRequiresKills || victim == killer) {
            return;
        }

        long now = System.currentTimeMillis();

        Deque<Long> times = kills
            .computeIfAbsent(victim.method_5667(), k -> new HashMap<>())
            .computeIfAbsent(killer.method_5667(), k -> new ArrayDeque<>());

        times.addLast(now);
        // Pruning happens after the append, so the new kill always counts toward the total.
        prune(times, now);

        // While a deadline is still active, further kills neither extend it nor repeat the
        // message. They stay in the history, limited by pruning.
        if (times.size() >= cfg.killsToBlock && !canBlock(victim.method_5667(), killer.method_5667())) {
            // For example, with `blockEligibleMinutes` 5 the deadline is `now` plus 300000 ms.
            // Values below 1 count as 1 minute.
            long until = now + Math.max(1, cfg.blockEligibleMinutes) * 60_000L;
            eligibleUntil.computeIfAbsent(victim.method_5667(), k -> new HashMap<>())
                .put(killer.method_5667(), until);

            // Clearing the history means the next eligibility period needs a full new run of
            // kills.
            times.clear();

            // A victim who is already blocking the killer gets the eligibility but no message.
            if (!GhostMode.data().isBlocking(victim.method_5667(), killer.method_5667())) {
                String name = killer.method_7334().getName();
                Msg.info(victim, name + " has killed you " + cfg.killsToBlock + " times in "
                    + cfg.killWindowMinutes + " minutes. You can now /block " + name
                    + " (for the next " + cfg.blockEligibleMinutes + " minutes).");
            }
        }
    }

    public static boolean canBlock(UUID victim, UUID killer) {
        Map<UUID, Long> map = eligibleUntil.get(victim);
        Long until = map == null ? null : map.get(killer);
        // The comparison is strict, so at the deadline millisecond itself blocking is no longer
        // allowed. This matches `cleanup`, which removes entries where `until <= now`.
        return until != null && until > System.currentTimeMillis();
    }

    public static int recentKills(UUID victim, UUID killer) {
        Map<UUID, Deque<Long>> map = kills.get(victim);
        Deque<Long> times = map == null ? null : map.get(killer);
        if (times == null) {
            return 0;
        }
        // Pruning changes the stored history, not a copy.
        prune(times, System.currentTimeMillis());
        return times.size();
    }

    private static void prune(Deque<Long> times, long now) {
        long cutoff = now - windowMs();
        // Timestamps are appended in call order, so the scan stops at the first one inside the
        // window. A timestamp exactly at the cutoff is kept.
        while (!times.isEmpty() && times.peekFirst() < cutoff) {
            times.removeFirst();
        }
    }

    /** Drops expired entries so the maps don't grow forever. */
    public static void cleanup() {
        long now = System.currentTimeMillis();

        Iterator<Map<UUID, Deque<Long>>> it = kills.values().iterator();
        while (it.hasNext()) {
            Map<UUID, Deque<Long>> byKiller = it.next();
            byKiller.values().removeIf(times -> {
                prune(times, now);
                return times.isEmpty();
            });
            if (byKiller.isEmpty()) {
                // Entries are removed through the iterator so the map can shrink while it is being
                // iterated.
                it.remove();
            }
        }

        Iterator<Map<UUID, Long>> it2 = eligibleUntil.values().iterator();
        while (it2.hasNext()) {
            Map<UUID, Long> byKiller = it2.next();
            byKiller.values().removeIf(until -> until <= now);
            if (byKiller.isEmpty()) {
                it2.remove();
            }
        }
    }

    public static void clear() {
        // Called when the server stops, so kill history and eligibility never carry over to the
        // next server.
        kills.clear();
        eligibleUntil.clear();
    }
}
