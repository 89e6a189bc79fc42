/*
 * Keeps three collections in memory: players with ghost mode on, each blocker's set of blocked
 * players, and the last name seen for each UUID. Every method that changes one of them writes all
 * three to a single JSON file, but only when something actually changed. `load` creates an
 * instance tied to that file. An instance built any other way has no file, so `save` does nothing
 * for it. When reading, malformed UUID strings are skipped. Any other read error is logged, and
 * whatever was parsed before it is kept.
 */
package net.dorrozo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Persistent data for ghost mode: who has it on, who blocks whom, and the last known player names.
 */
public class GhostData {
    /**
     * Shared by `load` and `save`. Pretty printing makes the saved file indented, readable JSON.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Set<UUID> ghosts = new HashSet<>();
    /**
     * No empty set is stored. `unblock` removes a blocker whose set becomes empty, and `load`
     * skips empty sets. Sets are `LinkedHashSet`, so both `getBlocked` and the saved file list
     * targets in the order they were blocked.
     */
    private final Map<UUID, Set<UUID>> blocks = new HashMap<>(); // blocker -> blocked set
    /**
     * Entries are added or overwritten but never removed, so the name table only grows.
     */
    private final Map<UUID, String> names = new HashMap<>();

    /**
     * Null until `load` assigns it. While it is null, `save` returns without writing anything.
     */
    @Nullable
    private Path file;

    // region Ghost mode

    public boolean isGhost(UUID player) {
        return ghosts.contains(player);
    }

    public void setGhost(UUID player, boolean ghost) {
        // `add` and `remove` report whether the set changed, so repeating the same value skips the
        // write. For example, a second `setGhost(id, true)` finds `add` returning false and does
        // not save.
        boolean changed = ghost ? ghosts.add(player) : ghosts.remove(player);
        if (changed) {
            save();
        }
    }

    // endregion

    // region Blocks

    public boolean isBlocking(UUID blocker, UUID target) {
        Set<UUID> set = blocks.get(blocker);
        return set != null && set.contains(target);
    }

    public boolean hasAnyBlocks(UUID blocker) {
        Set<UUID> set = blocks.get(blocker);
        return set != null && !set.isEmpty();
    }

    public Set<UUID> getBlocked(UUID blocker) {
        Set<UUID> set = blocks.get(blocker);
        // The unmodifiable wrapper stops callers from editing the set through the returned value.
        return set == null ? Collections.emptySet() : Collections.unmodifiableSet(set);
    }

    /** @return true if this was a new block. */
    public boolean block(UUID blocker, UUID target, String targetName) {
        // The name is recorded even when the block already exists. A new block that also carries a
        // new name writes the file twice: once here and once below.
        rememberName(target, targetName);
        // The set is created on the first block by this blocker. `add` returns false for a
        // duplicate, which is how the return value tells whether the block is new.
        boolean added = blocks.computeIfAbsent(blocker, k -> new LinkedHashSet<>()).add(target);
        if (added) {
            save();
        }
        return added;
    }

    /** @return true if it was blocked before. */
    public boolean unblock(UUID blocker, UUID target) {
        Set<UUID> set = blocks.get(blocker);
        if (set != null && set.remove(target)) {
            // Dropping the emptied set keeps the rule that no blocker maps to an empty set.
            if (set.isEmpty()) {
                blocks.remove(blocker);
            }
            save();
            return true;
        }
        return false;
    }

    // endregion

    // region Names

    /** Records the name a UUID was last seen with. */
    public void rememberName(UUID id, String name) {
        String old = names.put(id, name);
        // On a first sighting `old` is null and `equals(null)` is false, so a new name is always
        // saved. A null `name` throws `NullPointerException` here.
        if (!name.equals(old)) {
            save();
        }
    }

    public String nameOf(UUID id) {
        String n = names.get(id);
        // A UUID that has never been recorded falls back to its string form.
        return n != null ? n : id.toString();
    }

    // endregion

    // region Persistence

    public static GhostData load(MinecraftServer server) {
        GhostData data = new GhostData();
        // The path is set before the existence check, so an instance that starts empty can still
        // save on its first change.
        data.file = server.method_27050(class_5218.field_24188).resolve("ghostmode_data.json");

        if (!Files.exists(data.file)) {
            return data;
        }

        try (Reader r = Files.newBufferedReader(data.file)) {
            JsonObject root = GSON.fromJson(r, JsonObject.class);
            // Gson returns null for an empty file, which leaves the instance empty.
            if (root == null) {
                return data;
            }

            // Each section is optional, so a file without one of the keys still loads.
            if (root.has("ghosts")) {
                for (JsonElement e : root.getAsJsonArray("ghosts")) {
                    // A non-string element makes `getAsString` throw. The catch below then ends
                    // the whole load, and the remaining sections are not read.
                    UUID id = parse(e.getAsString());
                    if (id != null) {
                        data.ghosts.add(id);
                    }
                }
            }

            if (root.has("blocks")) {
                for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("blocks").entrySet()) {
                    UUID blocker = parse(entry.getKey());
                    if (blocker == null) {
                        continue;
                    }
                    Set<UUID> set = new LinkedHashSet<>();
                    for (JsonElement e : entry.getValue().getAsJsonArray()) {
                        UUID id = parse(e.getAsString());
                        if (id != null) {
                            set.add(id);
                        }
                    }
                    // A blocker whose entries all failed to parse is dropped, which keeps the
                    // no-empty-set rule.
                    if (!set.isEmpty()) {
                        data.blocks.put(blocker, set);
                    }
                }
            }

            if (root.has("names")) {
                for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("names").entrySet()) {
                    UUID id = parse(entry.getKey());
                    if (id != null) {
                        data.names.put(id, entry.getValue().getAsString());
                    }
                }
            }
        } catch (Exception e) {
            // The partly filled instance is still returned. The next `save` overwrites the file
            // with only what was read.
            GhostMode.LOGGER.error("Couldn't read {}", data.file, e);
        }

        return data;
    }

    /**
     * The whole state is rebuilt and written on every call, not just the part that changed.
     */
    public void save() {
        if (file == null) {
            return;
        }

        JsonObject root = new JsonObject();

        JsonArray ghostArr = new JsonArray();
        ghosts.forEach(id -> ghostArr.add(id.toString()));
        root.add("ghosts", ghostArr);

        JsonObject blockObj = new JsonObject();
        blocks.forEach((blocker, set) -> {
            JsonArray arr = new JsonArray();
            set.forEach(id -> arr.add(id.toString()));
            blockObj.add(blocker.toString(), arr);
        });
        root.add("blocks", blockObj);

        JsonObject nameObj = new JsonObject();
        names.forEach((id, n) -> nameObj.addProperty(id.toString(), n));
        root.add("names", nameObj);

        // Write to a temp file and move it over the original so a crash mid-write can't corrupt saved data.
        try {
            // For example, `ghostmode_data.json` is written first as `ghostmode_data.json.tmp` in
            // the same directory.
            Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            try (Writer w = Files.newBufferedWriter(tmp)) {
                GSON.toJson(root, w);
            }
            // `REPLACE_EXISTING` is needed because the target file exists after the first save.
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            // A failed write leaves the in-memory state unchanged. The same full state is written
            // again on the next save.
            GhostMode.LOGGER.error("Couldn't write {}", file, e);
        }
    }

    @Nullable
    private static UUID parse(String s) {
        try {
            // Malformed strings come back as null, and each caller skips them.
            return UUID.fromString(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // endregion
}
