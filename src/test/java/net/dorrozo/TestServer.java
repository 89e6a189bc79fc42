package net.dorrozo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.Launcher;

/**
 * Runs the stand-in server with the mod on console lines, through the launcher that weaves the mixins,
 * in a fresh game dir under target/. The mod starts once a JVM, so each run first reloads the game dir's config.
 */
final class TestServer {
    /** Short combat tags, no /ghost cooldown and no kill gate; a test's own keys come after and win. */
    private static final String BASE = "\"combatTagSeconds\": 2, \"ghostToggleCooldownSeconds\": 0, \"blockRequiresKills\": false";

    private TestServer() {
    }

    static Path gameDir(String config) throws Exception {
        Path dir = Files.createTempDirectory(Files.createDirectories(Path.of("target", "servers")), "game");
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/ghostmode.json"), "{" + BASE + (config.isEmpty() ? "" : ", " + config) + "}");
        return dir;
    }

    static String run(String config, String... lines) throws Exception {
        return run(gameDir(config), lines);
    }

    static String run(Path gameDir, String... lines) throws Exception {
        return console(gameDir, "console: /ghostmode reload\n" + String.join("\n", lines));
    }

    static String console(Path gameDir, String script) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Launcher.run(gameDir, new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8)),
                new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Each expected line is printed, in this order. */
    static void assertLines(String out, String... expected) {
        List<String> lines = out.lines().toList();
        int at = 0;
        for (String line : expected) {
            int found = lines.subList(at, lines.size()).indexOf(line);
            assertTrue(found >= 0, "expected, in order: " + line + "\n--- output:\n" + out);
            at += found + 1;
        }
    }
}
