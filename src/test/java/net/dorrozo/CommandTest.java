/*
 * Checks the ghost and block commands by feeding console scripts to TestServer and matching the
 * replies. Each run writes the shared defaults plus the test's own keys, which come after and win,
 * and begins with a console reload so that config is the one loaded. assertLines only requires the
 * listed lines to appear in that order, so unlisted output, such as a toggle's first confirmation,
 * goes unchecked.
 */
package net.dorrozo;

import static net.dorrozo.TestServer.assertLines;
import static net.dorrozo.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class CommandTest {
    /**
     * The repeated '/ghost on' finds ghost mode already on, and a bare '/ghost' turns it off, so
     * the later '/ghost off' finds it already off. Alice tracks nobody while Bob still tracks her,
     * and the console has no player to toggle.
     */
    @Test
    void ghostTogglesAndHidesOtherPlayersFromTheGhost() throws Exception {
        String out = run("", "join Alice", "join Bob", "Alice: /ghost on", "Alice: /ghost on", "Alice sees", "Bob sees",
                "Alice: /ghost", "Alice: /ghost off", "Alice sees", "console: /ghost");
        assertLines(out, "[Alice] [Ghost] Ghost mode is already on.", "* Alice tracks: nobody", "* Bob tracks: Alice",
                "[Alice] [Ghost] Ghost mode OFF - everyone is visible again.", "[Alice] [Ghost] Ghost mode is already off.",
                "* Alice tracks: Bob", "[console] A player is required to run this command here");
    }

    /**
     * A toggle right after the first falls inside the 1-second cooldown. Bob's hit then tags
     * Cooper for the shared 2 seconds, which the combat refusal reports.
     */
    @Test
    void ghostIsRefusedInCombatAndDuringTheCooldown() throws Exception {
        String out = run("\"ghostToggleCooldownSeconds\": 1", "join Cooper", "join Bob", "Cooper: /ghost", "Cooper: /ghost",
                "Cooper: /ghost", "Bob hit Cooper 1", "Cooper: /ghost");
        assertLines(out, "[Cooper] [Ghost] Slow down! Try again in 1s.",
                "[Cooper] [Ghost] You can't go ghost while in combat (2s left).");
    }

    /**
     * With a limit of 1, Alice's last '/block Carl' gets the combat refusal rather than the limit
     * one, so combat is checked first. '/ignore' answers as '/block' does, and Bob must be in the
     * saved data. A limit of 0 refuses the first block, while -1 allows two.
     */
    @Test
    void blockRefusesInOrderThenHidesTheTarget() throws Exception {
        Path dir = TestServer.gameDir("\"maxBlockedPlayers\": 1");
        String out = run(dir, "join Alice", "join Bob", "join Carl", "join Opal op", "Alice: /block Alice",
                "Alice: /block Opal", "Alice: /block Zed", "Alice: /block Bob", "Alice sees", "Alice: /ignore Bob",
                "Alice: /block Carl", "Carl hit Alice 1", "Alice: /block Carl");
        assertLines(out, "[Alice] [Ghost] You can't block yourself.", "[Alice] [Ghost] You can't block staff members.",
                "[Alice] No player was found",
                "[Alice] [Ghost] Blocked Bob. You won't see them or their chat, they can't DM you or send you requests, "
                        + "and neither of you can hurt the other.",
                "* Alice tracks: Carl, Opal", "[Alice] [Ghost] Bob is already blocked. Use /unblock Bob to undo.",
                "[Alice] [Ghost] You've hit the block limit (1). Unblock someone first.",
                "[Alice] [Ghost] You can't block players while in combat (2s left).");
        assertTrue(Files.readString(dir.resolve("world/ghostmode_data.json")).contains("\"Bob\""));

        assertLines(run("\"maxBlockedPlayers\": 0", "join Alice", "join Bob", "Alice: /block Bob"),
                "[Alice] [Ghost] You've hit the block limit (0). Unblock someone first.");
        assertLines(run("\"maxBlockedPlayers\": -1", "join Alice", "join Bob", "join Carl", "Alice: /block Bob",
                "Alice: /block Carl", "Alice: /blocklist"), "[Alice] [Ghost] Blocked (2): Bob, Carl");
    }

    /**
     * Bob has left, yet completing '/unblock ' still offers him. '/unignore bOB' removes him
     * despite the different case, so the next '/unblock Bob' finds nothing to remove.
     */
    @Test
    void unblockTakesAStoredNameAndCompletesIt() throws Exception {
        String out = run("", "join Alice", "join Bob", "Alice: /block Bob", "leave Bob", "Alice tab /unblock ",
                "Alice: /unblock Zed", "Alice: /unignore bOB", "Alice: /unblock Bob");
        assertLines(out, "[Alice tab] Bob", "[Alice] [Ghost] You haven't blocked anyone called Zed.",
                "[Alice] [Ghost] Unblocked Bob.", "[Alice] [Ghost] You haven't blocked anyone called Bob.");
    }

    /**
     * Blocked names keep the order they were added in, Carl before Bob. Only '/ignorelist' can
     * print the second expected line.
     */
    @Test
    void blocklistNamesTheBlockedInOrder() throws Exception {
        String out = run("", "join Alice", "join Bob", "join Carl", "Alice: /blocklist", "Alice: /block Carl",
                "Alice: /block Bob", "Alice: /ignorelist");
        assertLines(out, "[Alice] [Ghost] You haven't blocked anyone.", "[Alice] [Ghost] Blocked (2): Carl, Bob");
    }

    /**
     * run(dir) with no lines only reloads, which loads this dir's limit of 0. The rewritten file
     * lacks the shared defaults, so it turns the kill gate off itself. console() sends no reload,
     * so the old limit holds until Opal, an op, reloads. Alice's own reload is rejected as an
     * unknown command.
     */
    @Test
    void ghostmodeAdminCommandsNeedLevelTwo() throws Exception {
        Path dir = TestServer.gameDir("\"maxBlockedPlayers\": 0");
        run(dir);
        Files.writeString(dir.resolve("config/ghostmode.json"), "{\"maxBlockedPlayers\": -1, \"blockRequiresKills\": false}");
        String out = TestServer.console(dir, "join Alice\njoin Bob\njoin Opal op\nAlice: /block Bob\n"
                + "Alice: /ghostmode reload\nOpal: /ghostmode reload\nAlice: /block Bob\nOpal: /ghostmode info Alice");
        assertLines(out, "[Alice] [Ghost] You've hit the block limit (0). Unblock someone first.",
                "[Alice] Unknown or incomplete command, see below for error", "[Opal] Ghost Mode config reloaded.",
                "[Alice] [Ghost] Blocked Bob. You won't see them or their chat, they can't DM you or send you requests, "
                        + "and neither of you can hurt the other.",
                "[Opal] Alice | ghost: off | blocking: 1 player(s) | in combat: no");
    }
}
