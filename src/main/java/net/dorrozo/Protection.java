package net.dorrozo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2626;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3965;
import net.minecraft.class_6025;
import net.minecraft.class_8046;

import org.jetbrains.annotations.Nullable;

/**
 * The whole "can these two players interact" rule set, in one place, shared by player damage and
 * hazard checks.
 *
 * The rules:
 * <ul>
 *   <li>If ghost players are protected and the TARGET is a ghost → no.</li>
 *   <li>If ghost players are protected and the ATTACKER is a ghost → no attacking others.</li>
 *   <li>If blocked players can't hurt each other and either player has blocked the other → no.</li>
 * </ul>
 */
public final class Protection {
    /**
     * The order of checks in check() decides which reason is reported when several apply.
     */
    public enum Reason {
        TARGET_GHOST,
        SELF_GHOST,
        TARGET_BLOCKED_YOU,  // the victim has blocked the attacker
        YOU_BLOCKED_TARGET,  // the attacker has blocked the victim
    }

    public record Hit(class_3222 victim, Reason reason) {
    }

    private static final Map<UUID, Long> lastNotice = new HashMap<>();
    private static final long NOTICE_COOLDOWN_MS = 2000;

    private Protection() {
    }

    @Nullable
    public static Reason check(class_3222 actor, class_3222 victim) {
        // An actor is never restricted against themselves.
        if (actor == victim) {
            return null;
        }

        GhostConfig cfg = GhostMode.config();
        GhostData data = GhostMode.data();

        if (cfg.ghostPlayersAreProtected) {
            // The target is checked before the actor, so when both are ghosts TARGET_GHOST is
            // reported.
            if (data.isGhost(victim.method_5667())) {
                return Reason.TARGET_GHOST;
            }
            if (data.isGhost(actor.method_5667())) {
                return Reason.SELF_GHOST;
            }
        }

        if (cfg.blockedPlayersCantHurtEachOther) {
            // A block in either direction stops the hit; the victim's block is reported first.
            if (data.isBlocking(victim.method_5667(), actor.method_5667())) {
                return Reason.TARGET_BLOCKED_YOU;
            }
            if (data.isBlocking(actor.method_5667(), victim.method_5667())) {
                return Reason.YOU_BLOCKED_TARGET;
            }
        }

        return null;
    }

    /** Follows owner links (tamed animals, owned entities) a few steps up to find the responsible player. */
    @Nullable
    public static class_3222 resolvePlayer(@Nullable class_1297 entity) {
        // Capped at 4 steps so an owner cycle can't loop forever; a longer chain counts as no
        // player.
        for (int depth = 0; depth < 4 && entity != null; depth++) {
            if (entity instanceof class_3222 player) {
                return player;
            }
            if (entity instanceof class_6025 pet) {
                entity = pet.method_35057();
            } else if (entity instanceof class_8046 owned) {
                entity = owned.method_24921();
            } else {
                // An entity that is neither a player nor one of the two owner kinds ends the
                // search.
                return null;
            }
        }
        return null;
    }

    public static void notifyAttack(class_3222 actor, class_3222 victim, Reason reason) {
        String v = victim.method_7334().getName();
        // Every Reason has a case, so a constant added without one doesn't compile.
        String s = switch (reason) {
            case TARGET_GHOST -> v + " is in ghost mode and can't be attacked.";
            case SELF_GHOST -> "You can't attack players while you're in ghost mode. Use /ghost off first.";
            case TARGET_BLOCKED_YOU -> "You can't attack " + v + ".";
            case YOU_BLOCKED_TARGET -> "You've blocked " + v + ", so you can't attack them. Use /unblock " + v + " first.";
        };
        send(actor, s);
    }

    public static void notifyHazard(class_3222 actor, Hit hit) {
        String v = hit.victim().method_7334().getName();
        String s = switch (hit.reason()) {
            case TARGET_GHOST -> v + " is in ghost mode nearby, so you can't use that here.";
            case SELF_GHOST -> "You can't use that near other players while you're in ghost mode.";
            case TARGET_BLOCKED_YOU -> "You can't use that near " + v + ".";
            case YOU_BLOCKED_TARGET -> "You can't use that near " + v + " while they're blocked.";
        };
        send(actor, s);
    }

    /**
     * Sends the message at most once per two seconds per player.
     */
    private static void send(class_3222 actor, String message) {
        long now = System.currentTimeMillis();
        Long last = lastNotice.get(actor.method_5667());
        // E.g. notices at 0 ms and 1500 ms: the second is dropped; one at 2000 ms is sent. Dropped
        // notices don't reset the timer.
        if (last != null && now - last < NOTICE_COOLDOWN_MS) {
            return;
        }
        lastNotice.put(actor.method_5667(), now);
        Msg.bad(actor, message);
    }

    /** Keeps the notice throttle from holding an entry for a player who has left the server. */
    public static void forget(UUID player) {
        // Called on disconnect.
        lastNotice.remove(player);
    }

    /**
     * Finds a player within the configured hazard radius of any of the given points whom the actor
     * is not allowed to hurt, if any.
     */
    @Nullable
    public static Hit findProtectedNear(class_3222 actor, class_3218 world, class_243... points) {
        int radius = GhostMode.config().hazardProtectionRadius;
        // A radius of 0 or less turns hazard protection off.
        if (radius <= 0) {
            return null;
        }

        // Squared distances avoid a square root; the double cast keeps large radii from
        // overflowing an int, e.g. 50000 * 50000.
        double r2 = (double) radius * radius;

        for (class_3222 other : world.method_18456()) {
            if (other == actor || other.method_7325()) {
                continue;
            }

            Reason reason = null;
            for (class_243 p : points) {
                // Only the first point in range runs check(); the outcome doesn't depend on which
                // point it was, since check() looks only at the two players.
                if (other.method_19538().method_1025(p) <= r2) {
                    reason = check(actor, other);
                    break;
                }
            }

            // The first protected player found is returned; others in range are not reported.
            if (reason != null) {
                return new Hit(other, reason);
            }
        }

        return null;
    }

    private static boolean isExplosiveBlock(class_1937 world, class_2680 state) {
        // Whether a block explodes depends on the world's dimension type: beds where beds don't
        // work (comp_648), respawn anchors where anchors don't work (comp_649).
        if (state.method_26164(class_3481.field_16443)) {
            return !world.method_8597().comp_648();
        }
        if (state.method_27852(class_2246.field_23152)) {
            return !world.method_8597().comp_649();
        }
        return false;
    }

    private static void resyncBlocks(class_3222 player, class_1937 world, class_2338 pos, @Nullable class_3965 hit) {
        // Resend the targeted block, the block on the hit side and the inventory so the client drops its prediction.
        player.field_13987.method_14364(new class_2626(world, pos));
        if (hit != null) {
            // The neighbor on the clicked face is resent too, since a placed block would have gone
            // there.
            player.field_13987.method_14364(new class_2626(world, pos.method_10093(hit.method_17780())));
        }
        player.field_7512.method_34252();
    }

    public static void registerEvents() {
        // Using a hazard item on a block, or right-clicking a bed / respawn anchor where it explodes.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // The check runs only on the server side and only for players.
            if (world.field_9236 || !(player instanceof class_3222 actor)) {
                return class_1269.field_5811;
            }

            class_1799 stack = player.method_5998(hand);
            class_2338 pos = hitResult.method_17777();

            // Only hazard items or these blocks trigger the player scan; everything else passes at
            // once.
            if (!GhostMode.config().isHazardItem(stack) && !isExplosiveBlock(world, world.method_8320(pos))) {
                return class_1269.field_5811;
            }

            // Two points are tested, one from the clicked position and the actor's own, so
            // nearness to either is refused.
            Hit hit = findProtectedNear(actor, (class_3218) world, class_243.method_24953(pos), actor.method_19538());
            if (hit == null) {
                return class_1269.field_5811;
            }

            notifyHazard(actor, hit);
            // Without a resync, the client may keep showing a placed block or used item that the
            // server refused.
            resyncBlocks(actor, world, pos, hitResult);
            return class_1269.field_5814;
        });

        // Using a hazard item in the air.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            if (world.field_9236 || !(player instanceof class_3222 actor) || !GhostMode.config().isHazardItem(stack)) {
                return class_1271.method_22430(stack);
            }

            // A ray of length 6 picks the second point to test alongside the actor's position.
            class_239 target = actor.method_5745(6, 1.0F, true);
            Hit hit = findProtectedNear(actor, (class_3218) world, actor.method_19538(), target.method_17784());
            if (hit == null) {
                return class_1271.method_22430(stack);
            }

            notifyHazard(actor, hit);

            // Re-sync the targeted block if there is one, otherwise just the inventory.
            if (target instanceof class_3965 blockHit && target.method_17783() == class_239.class_240.field_1332) {
                resyncBlocks(actor, world, blockHit.method_17777(), blockHit);
            } else {
                actor.field_7512.method_34252();
            }

            return class_1271.method_22431(stack);
        });

        // Hitting an end crystal makes it explode.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.field_9236 || !(player instanceof class_3222 actor)) {
                return class_1269.field_5811;
            }
            // Only end crystals are guarded here; hits on players go through ALLOW_DAMAGE
            // instead.
            if (!(entity instanceof class_1511)) {
                return class_1269.field_5811;
            }

            // Distance is measured from the entity being hit, not from the attacker.
            Hit hit = findProtectedNear(actor, (class_3218) world, entity.method_19538());
            if (hit == null) {
                return class_1269.field_5811;
            }

            notifyHazard(actor, hit);
            return class_1269.field_5814;
        });
    }
}
