package net.dorrozo;

import java.util.UUID;

import net.minecraft.class_3222;

/**
 * Decides which players are hidden from a viewer: everyone while the viewer is in ghost mode,
 * and the players the viewer has blocked.
 */
public final class VisibilityManager {
    private VisibilityManager() {
    }

    /** Whether {@code target} should be hidden from {@code viewer}. */
    public static boolean shouldHide(class_3222 viewer, class_3222 target) {
        // A viewer is never hidden from themselves.
        if (viewer == target) {
            return false;
        }

        GhostData data = GhostMode.data();
        UUID v = viewer.method_5667();
        // A viewer who is neither a ghost nor blocking the target hides nothing.
        if (!data.isGhost(v) && !data.isBlocking(v, target.method_5667())) {
            return false;
        }

        // With reveal-in-combat on, a combat-tagged viewer sees everyone.
        return !GhostMode.config().revealPlayersInCombat || !CombatManager.isTagged(v);
    }

    /**
     * Re-runs the viewer's tracking update so the current hide rules apply right away.
     */
    public static void refresh(class_3222 viewer) {
        // Nothing is re-run once the viewer has been removed from the world.
        if (viewer.method_31481()) {
            return;
        }
        viewer.method_51469().method_14178().method_14096(viewer);
    }
}
