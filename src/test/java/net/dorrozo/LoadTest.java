/*
 * Checks that the mod starts inside the scripted server and that its config and world data files
 * are read and written back. It also checks what leaving does to ghost mode and combat tags. The
 * json helper reads a file from the game dir so a test can compare its top-level keys.
 */
package net.dorrozo;

import static net.dorrozo.TestServer.assertLines;
import static net.dorrozo.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;

class LoadTest {
    /**
     * A ghost still gets Bob's chat, and Bob's hit is refused with no damage line. The data file
     * must hold exactly three keys.
     */
    @Test
    void startsWithTheMixinsWoven() throws Exception {
        Path dir = TestServer.gameDir("");
        String out = run(dir, "join Alice", "join Bob", "Alice: /ghost", "Alice sees", "Bob: hello", "Bob hit Alice 4");
        assertLines(out, "[Alice] [Ghost] Ghost mode ON - you can't see other players and they can't hurt you "
                        + "(they can still see you). You can't hurt them either.",
                "* Alice tracks: nobody", "[Alice] <Bob> hello", "[Bob] [Ghost] Alice is in ghost mode and can't be attacked.");
        assertFalse(out.contains("* Alice takes"), out);
        assertEquals(Set.of("ghosts", "blocks", "names"), json(dir.resolve("world/ghostmode_data.json")).keySet());
    }

    /**
     * The hazard list mixes an unknown id with the bed tag, and the bed is still refused. The
     * config is then written back with all sixteen keys. The second run sends no reload and finds
     * Alice's ghost mode and block kept. A malformed config is left exactly as written.
     */
    @Test
    void configGetsEveryKeyAndDataSurvivesARestart() throws Exception {
        Path dir = TestServer.gameDir("\"hazardItems\": [\"minecraft:nope\", \"#minecraft:beds\"]");
        String first = run(dir, "join Alice", "join Bob", "Alice: /ghost", "Alice: /block Bob", "Bob tp 3 64 0",
                "Bob use red_bed 1 63 0");
        assertLines(first, "[Bob] [Ghost] Alice is in ghost mode nearby, so you can't use that here.");
        assertEquals(Set.of("combatTagSeconds", "revealPlayersInCombat", "combatActionBar", "persistGhostModeAcrossRelogs",
                "ghostToggleCooldownSeconds", "blockRequiresKills", "killsToBlock", "killWindowMinutes", "blockEligibleMinutes",
                "maxBlockedPlayers", "staffBypassPermissionLevel", "blockedTargetCommands", "ghostPlayersAreProtected",
                "blockedPlayersCantHurtEachOther", "hazardProtectionRadius", "hazardItems"),
                json(dir.resolve("config/ghostmode.json")).keySet());

        String second = TestServer.console(dir, "join Alice\nAlice: /blocklist");
        assertLines(second, "[Alice] [Ghost] Ghost mode is still ON - other players are hidden from you. Use /ghost to turn it off.",
                "[Alice] [Ghost] Blocked (1): Bob");

        String broken = "{\"combatTagSeconds\": 5,";
        Files.writeString(dir.resolve("config/ghostmode.json"), broken);
        run(dir, "join Alice");
        assertEquals(broken, Files.readString(dir.resolve("config/ghostmode.json")));
    }

    /**
     * Under the default list, a lava bucket near a ghost is refused (see ProtectionTest). This use
     * going through therefore shows that null was read as no items.
     */
    @Test
    void aNullHazardListLoadsAsEmpty() throws Exception {
        String out = run("\"hazardItems\": null", "join Alice", "join Bob", "Alice: /ghost", "Bob use lava_bucket 1 63 0");
        assertLines(out, "* Bob uses minecraft:lava_bucket on 1 63 0");
    }

    /**
     * With persistence off, a rejoining ghost is no longer hidden from. After Bob's hit and
     * another leave and join, the info line shows no combat. With the default setting, the
     * rejoining ghost is told ghost mode is still on.
     */
    @Test
    void leavingEndsGhostModeUnlessItPersistsAndDropsTheCombatTag() throws Exception {
        String out = run("\"persistGhostModeAcrossRelogs\": false", "join Alice", "join Bob", "Alice: /ghost",
                "leave Alice", "join Alice", "Bob hit Alice 1", "leave Alice", "join Alice", "console: /ghostmode info Alice");
        assertLines(out, "[console] Alice | ghost: off | blocking: 0 player(s) | in combat: no");
        assertFalse(out.contains("still ON"), out);

        out = run("", "join Alice", "Alice: /ghost", "leave Alice", "join Alice");
        assertLines(out, "[Alice] [Ghost] Ghost mode is still ON - other players are hidden from you. Use /ghost to turn it off.");
    }

    /**
     * Parses the whole file as one JSON object; getAsJsonObject throws if the top level is not an
     * object.
     */
    private static JsonObject json(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }
}
