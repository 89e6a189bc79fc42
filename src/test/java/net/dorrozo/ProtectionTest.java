/*
 * Checks the protection that ghosts and blocked pairs get against hits, pets, rods, splash
 * effects, hazard items, chat and targeted commands. It also checks combat tags and the kill count
 * that unlocks blocking. Scripts run with the shared defaults of 2-second combat tags, no cooldown
 * and no kill gate unless a test overrides them. Lines starting with '* ' report actions that went
 * through, so their absence or count shows what was stopped.
 */
package net.dorrozo;

import static net.dorrozo.TestServer.assertLines;
import static net.dorrozo.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProtectionTest {
    /**
     * Bob hits twice, but exactly one refusal line is allowed, so the repeat is not announced.
     * Carl's hit through a wolf is refused as his own. Eve, the blocked one, gets a plain refusal,
     * while Dan, the blocker, is told to unblock. Alice hitting herself is the only hit that
     * lands: 1.0 from 20 leaves 19.0.
     */
    @Test
    void hitsOnGhostsAndBetweenABlockedPairAreRefused() throws Exception {
        String out = run("", "join Alice", "join Bob", "join Carl", "join Dan", "join Eve", "Alice: /ghost", "Dan: /block Eve",
                "Bob hit Alice 4", "Bob hit Alice 4", "Carl hit Alice 4 wolf", "Alice hit Bob 4", "Eve hit Dan 4",
                "Dan hit Eve 4", "Alice hit Alice 1");
        assertLines(out, "[Bob] [Ghost] Alice is in ghost mode and can't be attacked.",
                "[Carl] [Ghost] Alice is in ghost mode and can't be attacked.",
                "[Alice] [Ghost] You can't attack players while you're in ghost mode. Use /ghost off first.",
                "[Eve] [Ghost] You can't attack Dan.",
                "[Dan] [Ghost] You've blocked Eve, so you can't attack them. Use /unblock Eve first.",
                "* Alice takes 1.0 damage (19.0 health left)");
        assertEquals(1, out.lines().filter("[Bob] [Ghost] Alice is in ghost mode and can't be attacked."::equals).count(), out);
        assertEquals(1, out.lines().filter(l -> l.startsWith("* ")).count(), out);

        // With both protections off, each hit lands in full: 4.0 from 20 leaves 16.0.
        out = run("\"ghostPlayersAreProtected\": false, \"blockedPlayersCantHurtEachOther\": false", "join Alice", "join Bob",
                "Alice: /ghost", "Alice: /block Bob", "Bob hit Alice 4", "Alice hit Bob 4");
        assertLines(out, "* Alice takes 4.0 damage (16.0 health left)", "* Bob takes 4.0 damage (16.0 health left)");
    }

    /**
     * Hits on the ghost land because protection is off. The 0-damage hit reveals nobody, since
     * 'tracks: nobody' comes before the combat notice. The 1-damage hit tags Alice and Bob; Alice,
     * as a ghost, gets the paused notice and sees Bob and Carl. Bob's /ghost is accepted after his
     * death, while Carl is tagged by his own hit. After 2.5 seconds, Alice's 2-second tag has
     * ended.
     */
    @Test
    void combatTagsBothPausesGhostModeAndEnds() throws Exception {
        String out = run("\"ghostPlayersAreProtected\": false", "join Alice", "join Bob", "join Carl", "Alice: /ghost",
                "Bob hit Alice 0", "Alice sees", "Bob hit Alice 1", "Alice sees", "Carl hit Bob 20", "Bob: /ghost", "Carl: /block Bob",
                "wait 2.5", "Alice sees");
        assertFalse(out.contains("[Alice] [Ghost] You're in combat! /ghost"), out);
        assertLines(out, "* Alice tracks: nobody", "[Alice] [Ghost] You're in combat! Ghost mode and blocks are paused until it ends.",
                "[Alice actionbar] \u2694 In combat: 2s", "[Bob] [Ghost] You're in combat! /ghost and /block are disabled for 2s.",
                "* Alice tracks: Bob, Carl", "* Bob died", "[Bob] [Ghost] Ghost mode ON - you can't see other players and they "
                        + "can't hurt you (they can still see you). You can't hurt them either.",
                "[Carl] [Ghost] You can't block players while in combat (2s left).",
                "[Alice] [Ghost] You're no longer in combat.", "[Alice actionbar] Out of combat", "* Alice tracks: nobody");
        // The countdown is re-sent each second while the tag lasts.
        assertTrue(out.lines().filter(l -> l.startsWith("[Alice actionbar] \u2694 In combat: ")).count() >= 2, out);
    }

    /**
     * With 0-second combat tags, only the kill gate can refuse '/block'. After one kill, Alice is
     * shown the count. The notice, which carries the default 5-minute window and 10-minute
     * eligibility, may appear only once over the later kills. Opal, an op, blocks Bob with no
     * kills at all.
     */
    @Test
    void enoughKillsByOnePlayerLetTheVictimBlockThem() throws Exception {
        String out = run("\"combatTagSeconds\": 0, \"blockRequiresKills\": true, \"killsToBlock\": 2", "join Alice",
                "join Bob", "join Opal op", "Bob hit Alice 20", "Alice: /block Bob", "Bob hit Alice 20 wolf",
                "Bob hit Alice 20", "Alice: /block Bob", "Opal: /block Bob");
        String told = "[Alice] [Ghost] Bob has killed you 2 times in 5 minutes. You can now /block Bob (for the next 10 minutes).";
        assertLines(out, "[Alice] [Ghost] You can only block someone who has killed you 2 times within 5 minutes. "
                        + "Bob has killed you 1 time in the last 5 minutes.", told,
                "[Alice] [Ghost] Blocked Bob. You won't see them or their chat, they can't DM you or send you requests, "
                        + "and neither of you can hurt the other.",
                "[Opal] [Ghost] Blocked Bob. You won't see them or their chat, they can't DM you or send you requests, "
                        + "and neither of you can hurt the other.");
        assertEquals(1, out.lines().filter(told::equals).count(), out);
        assertFalse(out.contains("in combat"), out);
    }

    /**
     * Near ghost Alice, a lava bucket, a bed, flint and steel and a click on a respawn anchor are
     * all refused. For Bob, Dan and Eve, packets then resend the affected blocks or the inventory.
     * Stone on an ordinary block is allowed, and so is Gus's lava away from Alice. Finn, blocked
     * by Gus, cannot set off a crystal near him.
     */
    @Test
    void hazardsNearAProtectedPlayerAreRefusedAndResynced() throws Exception {
        String out = run("", "join Alice", "join Bob", "join Carl", "join Dan", "join Eve", "join Finn", "join Gus",
                "Alice: /ghost", "Bob tp 3 64 0", "Bob use lava_bucket 1 63 0", "Carl use red_bed 1 63 0",
                "Dan use flint_and_steel", "setblock 1 63 0 respawn_anchor", "Eve use stone 1 63 0",
                "Bob use stone 0 63 2", "Gus tp 40 64 0", "Gus use lava_bucket 40 63 0", "Gus: /block Finn", "Finn tp 42 64 0",
                "Finn crystal 41 64 0");
        assertLines(out, "[Bob] [Ghost] Alice is in ghost mode nearby, so you can't use that here.",
                "[Bob packet] block 1 63 0 is minecraft:air", "[Bob packet] block 1 64 0 is minecraft:air", "[Bob packet] inventory",
                "[Carl] [Ghost] Alice is in ghost mode nearby, so you can't use that here.",
                "[Dan] [Ghost] Alice is in ghost mode nearby, so you can't use that here.", "[Dan packet] inventory",
                "[Eve] [Ghost] Alice is in ghost mode nearby, so you can't use that here.",
                "[Eve packet] block 1 63 0 is minecraft:respawn_anchor", "* Bob uses minecraft:stone on 0 63 2",
                "* Gus uses minecraft:lava_bucket on 40 63 0", "[Finn] [Ghost] You can't use that near Gus.");
        assertFalse(out.contains("explodes"), out);

        // A radius of 0 no longer refuses the crystal, so Bob's crystal explodes even though Alice
        // is a ghost.
        out = run("\"hazardProtectionRadius\": 0", "join Alice", "join Bob", "Alice: /ghost", "Bob crystal 1 64 0");
        assertLines(out, "* the end crystal at 1 64 0 explodes");
    }

    /**
     * A rod on a ghost is refused like a hit, with the same notice, while Carl is still pulled.
     */
    @Test
    void rodsDoNotPullProtectedPlayers() throws Exception {
        String out = run("", "join Alice", "join Bob", "join Carl", "Alice: /ghost", "Bob fish Alice", "Bob fish Carl");
        assertLines(out, "[Bob] [Ghost] Alice is in ghost mode and can't be attacked.", "* Bob pulls Carl");
        assertFalse(out.contains("pulls Alice"), out);
    }

    /**
     * Only harmful effects are refused between the pair: poison is stopped, while regeneration
     * reaches Alice.
     */
    @Test
    void harmfulEffectsFromAProtectedPairAreRefused() throws Exception {
        String out = run("", "join Alice", "join Bob", "Alice: /block Bob", "Bob splash poison Alice", "Bob splash regeneration Alice");
        assertLines(out, "[Bob] [Ghost] You can't attack Alice.", "* Alice gets regeneration");
        assertFalse(out.contains("gets poison"), out);
    }

    /**
     * Only Alice loses Bob's chat; Carl still gets it, and Bob still receives Alice's.
     */
    @Test
    void theBlockerGetsNoChatFromTheBlocked() throws Exception {
        String out = run("", "join Alice", "join Bob", "join Carl", "Alice: /block Bob", "Bob: hello", "Alice: hi");
        assertLines(out, "[Bob] <Bob> hello", "[Carl] <Bob> hello", "[Bob] <Alice> hi");
        assertFalse(out.contains("[Alice] <Bob>"), out);
    }

    @Test
    void targetedCommandsBetweenABlockedPairAreRefused() throws Exception {
        String out = run("", "join Alice", "join Bob", "join Carl", "join Opal op", "Alice: /block Bob", "Opal: /block Alice",
                "Bob: /msg Alice hi", "Alice: /tell Bob hi", "Bob: /minecraft:msg Alice hi", "Bob: /tpa Alice",
                "Bob: /party invite Alice", "Bob: /msg @a hey", "Carl: /w Alice yo", "Opal: /msg Alice sup", "Bob: /msg Zed hi");
        String refused = "[Bob] [Ghost] Alice isn't accepting messages or requests from you.";
        assertLines(out, refused, "[Alice] [Ghost] You've blocked Bob. Use /unblock Bob first.", refused, refused, refused,
                "[Alice] Bob whispers to you: hey", "[Alice] Carl whispers to you: yo", "[Alice] Opal whispers to you: sup",
                "[Bob] No player was found");
        assertFalse(out.contains("Bob whispers to you: hi"), out);
    }
}
