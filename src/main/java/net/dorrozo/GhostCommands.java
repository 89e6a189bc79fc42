/*
 * Registers the player commands /ghost, /block, /unblock and /blocklist (plus the ignore aliases)
 * and the staff-only /ghostmode with Brigadier, and handles each of them. The handlers that change
 * state check their rules first, then update GhostData, then call VisibilityManager.refresh so the
 * change applies at once. Combat tags from CombatManager stop a player from turning ghost on or
 * from blocking. A timestamp map rate-limits turning ghost on. isStaff is shared with
 * BlockCommandFilter so staff bypass the same rules there.
 */
package net.dorrozo;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Command registration and handlers.
 */
public final class GhostCommands {
	// Soft per-player rate limit on turning ghost on, to stop toggle-spamming.
	private static final Map<UUID, Long> lastGhostOn = new HashMap<>();

	private GhostCommands() {
	}

	public static void register(CommandDispatcher<class_2168> d) {
		d.register(class_2170.method_9247("ghost")
				.executes(ctx -> setGhost(ctx.getSource().method_9207(), null))
				.then(class_2170.method_9247("on")
						.executes(ctx -> setGhost(ctx.getSource().method_9207(), true)))
				.then(class_2170.method_9247("off")
						.executes(ctx -> setGhost(ctx.getSource().method_9207(), false))));

		// Each alias is registered as its own literal that runs the same handler, so /ignore
		// behaves exactly like /block.
		for (String name : new String[]{"block", "ignore"}) {
			d.register(class_2170.method_9247(name)
					.then(class_2170.method_9244("player", class_2186.method_9305())
							.executes(ctx -> block(ctx.getSource().method_9207(),
									class_2186.method_9315(ctx, "player")))));
		}

		for (String name : new String[]{"unblock", "unignore"}) {
			// A plain word argument is used rather than a player selector, so a blocked player who
			// is offline can still be named; it is matched against stored names in unblock.
			d.register(class_2170.method_9247(name)
					.then(class_2170.method_9244("player", StringArgumentType.word())
							.suggests(BLOCKED_NAMES)
							.executes(ctx -> unblock(ctx.getSource().method_9207(),
									StringArgumentType.getString(ctx, "player")))));
		}

		for (String name : new String[]{"blocklist", "ignorelist"}) {
			d.register(class_2170.method_9247(name)
					.executes(ctx -> blockList(ctx.getSource().method_9207())));
		}

		// Only sources with permission level 2 can see or run this command tree.
		d.register(class_2170.method_9247("ghostmode")
				.requires(src -> src.method_9259(2))
				.then(class_2170.method_9247("reload")
						.executes(ctx -> {
							GhostMode.reloadConfig();
							ctx.getSource().method_9226(
									() -> class_2561.method_43470("Ghost Mode config reloaded."), true);
							return 1;
						}))
				.then(class_2170.method_9247("info")
						.then(class_2170.method_9244("player", class_2186.method_9305())
								.executes(ctx -> {
									class_3222 target = class_2186.method_9315(ctx, "player");
									UUID id = target.method_5667();
									// For example: "Steve | ghost: ON | blocking: 3 player(s) | in
									// combat: 7s".
									String msg = target.method_7334().getName() + " | ghost: "
											+ (GhostMode.data().isGhost(id) ? "ON" : "off")
											+ " | blocking: " + GhostMode.data().getBlocked(id).size() + " player(s)"
											+ " | in combat: " + (CombatManager.isTagged(id)
											? CombatManager.secondsLeft(id) + "s" : "no");
									ctx.getSource().method_9226(() -> class_2561.method_43470(msg), false);
									return 1;
								}))));
	}

	/**
	 * A null desired value toggles the current state. Returns 1 when the state changed and 0 when
	 * it was refused or was already set.
	 */
	private static int setGhost(class_3222 player, Boolean desired) {
		UUID id = player.method_5667();
		GhostData data = GhostMode.data();
		boolean current = data.isGhost(id);
		boolean turnOn = desired == null ? !current : desired;
		// For example, /ghost on while already ghosted gives desired true and current true, so the
		// player only gets a notice.
		if (turnOn == current) {
			Msg.info(player, "Ghost mode is already " + (current ? "on." : "off."));
			return 0;
		}

		if (turnOn) {
			if (CombatManager.isTagged(id)) {
				Msg.bad(player, "You can't go ghost while in combat (" + CombatManager.secondsLeft(id) + "s left).");
				return 0;
			}
			// The combat check comes before the cooldown, so a refusal during combat does not
			// start a cooldown.
			int cooldown = GhostMode.config().ghostToggleCooldownSeconds;
			Long last = lastGhostOn.get(id);
			long now = System.currentTimeMillis();
			if (cooldown > 0 && last != null && now - last < cooldown * 1000L) {
				// For example, with a 3s cooldown and the last ghost-on 1200 ms ago, the wait is
				// ceil(1800 / 1000.0), which is 2s.
				long wait = (long) Math.ceil((cooldown * 1000L - (now - last)) / 1000.0);
				Msg.bad(player, "Slow down! Try again in " + wait + "s.");
				return 0;
			}
			// The time is recorded only when turning on succeeds. Turning off is never
			// rate-limited.
			lastGhostOn.put(id, now);
		}

		// The data must change before refresh so that refresh reads the new ghost state.
		data.setGhost(id, turnOn);
		VisibilityManager.refresh(player);
		if (turnOn) {
			Msg.good(player, "Ghost mode ON - you can't see other players and they can't hurt you "
					+ "(they can still see you). You can't hurt them either.");
		} else {
			Msg.info(player, "Ghost mode OFF - everyone is visible again"
					+ (data.hasAnyBlocks(id) ? " (except players you've blocked)." : "."));
		}
		return 1;
	}

	private static int block(class_3222 player, class_3222 target) {
		UUID id = player.method_5667();
		GhostData data = GhostMode.data();
		String targetName = target.method_7334().getName();

		// The checks run in this order, so a duplicate block gets a notice even during combat.
		// Staff senders skip only the kill requirement.
		if (target == player) {
			Msg.bad(player, "You can't block yourself.");
			return 0;
		}
		if (isStaff(target)) {
			Msg.bad(player, "You can't block staff members.");
			return 0;
		}
		if (data.isBlocking(id, target.method_5667())) {
			Msg.info(player, targetName + " is already blocked. Use /unblock " + targetName + " to undo.");
			return 0;
		}
		if (CombatManager.isTagged(id)) {
			Msg.bad(player, "You can't block players while in combat (" + CombatManager.secondsLeft(id) + "s left).");
			return 0;
		}
		GhostConfig cfg = GhostMode.config();
		if (cfg.blockRequiresKills && !isStaff(player)
				&& !KillTracker.canBlock(id, target.method_5667())) {
			int recent = KillTracker.recentKills(id, target.method_5667());
			Msg.bad(player, "You can only block someone who has killed you " + cfg.killsToBlock
					+ " times within " + cfg.killWindowMinutes + " minutes. " + targetName + " has killed you "
					+ recent + (recent == 1 ? " time" : " times") + " in the last " + cfg.killWindowMinutes + " minutes.");
			return 0;
		}
		int max = cfg.maxBlockedPlayers;
		// A negative max means no limit, and 0 refuses every block. For example, with max 50 and
		// 50 players already blocked, the request is refused.
		if (max >= 0 && data.getBlocked(id).size() >= max) {
			Msg.bad(player, "You've hit the block limit (" + max + "). Unblock someone first.");
			return 0;
		}

		// The target's name is stored with the block so unblock, the list and suggestions can show
		// it while the target is offline.
		data.block(id, target.method_5667(), targetName);
		VisibilityManager.refresh(player);
		Msg.good(player, "Blocked " + targetName + ". You won't see them or their chat, they can't DM you "
				+ "or send you requests, and neither of you can hurt the other.");
		return 1;
	}

	private static int unblock(class_3222 player, String name) {
		UUID id = player.method_5667();
		GhostData data = GhostMode.data();
		UUID match = null;
		// The match ignores case, and the first blocked player whose stored name matches wins.
		for (UUID blocked : data.getBlocked(id)) {
			if (data.nameOf(blocked).equalsIgnoreCase(name)) {
				match = blocked;
				break;
			}
		}
		if (match == null) {
			Msg.bad(player, "You haven't blocked anyone called " + name + ".");
			return 0;
		}
		// The stored name is read before unblock, because the block entry is gone afterwards.
		String displayName = data.nameOf(match);
		data.unblock(id, match);
		VisibilityManager.refresh(player);
		Msg.good(player, "Unblocked " + displayName + ".");
		return 1;
	}

	/**
	 * The number of blocked players is the command result, and an empty list returns 0.
	 */
	private static int blockList(class_3222 player) {
		Set<UUID> blocked = GhostMode.data().getBlocked(player.method_5667());
		if (blocked.isEmpty()) {
			Msg.info(player, "You haven't blocked anyone.");
			return 0;
		}
		List<String> names = new ArrayList<>();
		for (UUID u : blocked) {
			names.add(GhostMode.data().nameOf(u));
		}
		Msg.info(player, "Blocked (" + names.size() + "): " + String.join(", ", names));
		return names.size();
	}

	private static final SuggestionProvider<class_2168> BLOCKED_NAMES = (ctx, builder) -> {
		class_3222 player = ctx.getSource().method_44023();
		List<String> names = new ArrayList<>();
		// When the command source has no player, no names are suggested.
		if (player != null) {
			for (UUID id : GhostMode.data().getBlocked(player.method_5667())) {
				names.add(GhostMode.data().nameOf(id));
			}
		}
		return class_2172.method_9265(names, builder);
	};

	/**
	 * A negative staffBypassPermissionLevel turns the staff bypass off for everyone.
	 */
	static boolean isStaff(class_3222 player) {
		int level = GhostMode.config().staffBypassPermissionLevel;
		return level >= 0 && player.method_5687(level);
	}
}
