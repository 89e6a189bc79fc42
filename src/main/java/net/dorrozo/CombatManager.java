package net.dorrozo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Tracks PvP combat tags. A tagged player stays in combat for the configured number of seconds
 * after the last tag.
 */
public final class CombatManager {
	/**
	 * Values are expiry times in epoch milliseconds. Expired entries stay until tick() removes
	 * them, so readers must compare against the current time.
	 */
	private static final Map<UUID, Long> taggedUntil = new HashMap<>();
	private static int tickCounter;

	private CombatManager() {
	}

	public static boolean isTagged(UUID player) {
		Long until = taggedUntil.get(player);
		return until != null && until > System.currentTimeMillis();
	}

	public static int secondsLeft(UUID player) {
		Long until = taggedUntil.get(player);
		if (until == null) {
			return 0;
		}
		long ms = until - System.currentTimeMillis();
		// Rounds up, so 14001 ms left shows as 15s and the display reaches 0 only at expiry.
		return ms <= 0 ? 0 : (int) Math.ceil(ms / 1000.0);
	}

	public static void tag(class_3222 player) {
		int seconds = GhostMode.config().combatTagSeconds;
		if (seconds <= 0) {
			return;
		}
		UUID id = player.method_5667();
		// Read before the put, so a re-tag only extends the timer and does not repeat the entry
		// messages.
		boolean wasTagged = isTagged(id);
		taggedUntil.put(id, System.currentTimeMillis() + seconds * 1000L);
		if (!wasTagged) {
			// Ghost mode and blocks pause mid-fight until the tag runs out.
			boolean affected = GhostMode.data().isGhost(id) || GhostMode.data().hasAnyBlocks(id);
			if (affected && GhostMode.config().revealPlayersInCombat) {
				Msg.bad(player, "You're in combat! Ghost mode and blocks are paused until it ends.");
				VisibilityManager.refresh(player);
			} else {
				Msg.bad(player, "You're in combat! /ghost and /block are disabled for " + seconds + "s.");
			}
			sendActionBar(player);
		}
	}

	public static void remove(UUID player) {
		taggedUntil.remove(player);
	}

	public static void clear() {
		taggedUntil.clear();
	}

	/** Keeps the action bar live and announces combat end. */
	public static void tick(MinecraftServer server) {
		// The counter advances even when nobody is tagged, so the cleanup still runs on an idle
		// server.
		if (++tickCounter % 1200 == 0) { // kill-history cleanup once a minute
			KillTracker.cleanup();
		}
		if (taggedUntil.isEmpty()) {
			return;
		}
		long now = System.currentTimeMillis();
		boolean secondTick = tickCounter % 20 == 0;
		// Removal goes through the iterator so the map can shrink during the loop.
		var it = taggedUntil.entrySet().iterator();
		while (it.hasNext()) {
			var entry = it.next();
			// An offline player's entry still expires and is removed, just without any messages.
			class_3222 player = server.method_3760().method_14602(entry.getKey());
			if (entry.getValue() <= now) {
				it.remove();
				if (player != null) {
					Msg.good(player, "You're no longer in combat.");
					if (GhostMode.config().combatActionBar) {
						player.method_7353(class_2561.method_43470("Out of combat")
								.method_27692(class_124.field_1060), true);
					}
					UUID id = player.method_5667();
					if (GhostMode.data().isGhost(id) || GhostMode.data().hasAnyBlocks(id)) {
						// Combat pauses ghost mode and blocks, so coming out of combat has to put them
						// back into effect.
						VisibilityManager.refresh(player);
					}
				}
			} else if (secondTick && player != null) {
				// The countdown is re-sent once every 20 ticks.
				sendActionBar(player);
			}
		}
	}

	private static void sendActionBar(class_3222 player) {
		if (!GhostMode.config().combatActionBar) {
			return;
		}
		player.method_7353(class_2561.method_43470("⚔ In combat: " + secondsLeft(player.method_5667()) + "s")
				.method_27692(class_124.field_1061), true);
	}
}
