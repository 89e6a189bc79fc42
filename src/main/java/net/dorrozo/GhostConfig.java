package net.dorrozo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Gson builds this through the no-argument constructor, so fields missing from the file keep these
 * defaults. load() then writes them back.
 */
public class GhostConfig {
	/**
	 * With HTML escaping off, characters such as '<', '>', '&' and '=' are written to the file
	 * literally.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

	// Combat
	public int combatTagSeconds = 15; // PvP-combat lockout on ghost mode and blocking (0 = off)
	public boolean revealPlayersInCombat = true; // ghost mode and blocks pause while tagged
	public boolean combatActionBar = true;

	// /ghost
	public boolean persistGhostModeAcrossRelogs = true;
	public int ghostToggleCooldownSeconds = 3; // per-player cooldown on /ghost on (0 = off)

	// Blocking
	public boolean blockRequiresKills = true; // blocking someone requires enough recent kills by them
	public int killsToBlock = 10;
	public int killWindowMinutes = 5; // only kills within the last N minutes count
	public int blockEligibleMinutes = 10;
	public int maxBlockedPlayers = 50;  // -1 = unlimited
	public int staffBypassPermissionLevel = 2; // permission level that bypasses block rules like kill gating

	// Commands whose player argument is checked against blocks in either direction.
	public List<String> blockedTargetCommands = new ArrayList<>(List.of(
			// messaging / requests
			"msg", "tell", "w", "whisper", "pm", "dm", "message", "mail",
			"tpa", "tpahere", "tpask", "tpaskhere", "tpr", "tprequest",
			// explicitly targets a player
			"trade", "duel", "party invite"));

	/**
	 * Transient, so Gson neither reads nor writes it. It is built once and never rebuilt, so later
	 * edits to blockedTargetCommands on this instance are not seen.
	 */
	private transient Set<String> commandSetCache;

	public Set<String> commandSet() {
		if (commandSetCache == null) {
			Set<String> set = new HashSet<>();
			for (String s : blockedTargetCommands) {
				if (s != null && !s.isBlank()) {
					// Entries are matched against the filter's lower-cased label. The filter joins
					// words with a single space, so multi-word entries must use one space between
					// words.
					set.add(s.trim().toLowerCase(Locale.ROOT));
				}
			}
			commandSetCache = set;
		}
		return commandSetCache;
	}

	public boolean ghostPlayersAreProtected = true;

	public boolean blockedPlayersCantHurtEachOther = true;

	public int hazardProtectionRadius = 6;
	public List<String> hazardItems = new ArrayList<>(List.of(
			"minecraft:lava_bucket", "minecraft:flint_and_steel", "minecraft:fire_charge",
			"minecraft:tnt", "minecraft:tnt_minecart", "minecraft:end_crystal",
			"minecraft:respawn_anchor", "minecraft:powder_snow_bucket", "minecraft:cobweb",
			"minecraft:magma_block", "minecraft:campfire", "minecraft:soul_campfire",
			"minecraft:wither_rose", "minecraft:pointed_dripstone", "minecraft:sweet_berries",
			"minecraft:cactus", "#minecraft:beds"));

	// Built lazily from hazardItems; entries starting with '#' are item tags.
	private transient Set<class_1792> hazardItemCache;
	/**
	 * Tags are not checked against any registry here, unlike plain items, which must exist to be
	 * kept.
	 */
	private transient List<class_6862<class_1792>> hazardTagCache;

	public boolean isHazardItem(class_1799 stack) {
		if (stack.method_7960()) {
			return false;
		}
		if (hazardItemCache == null) {
			buildHazardCache();
		}
		if (hazardItemCache.contains(stack.method_7909())) {
			return true;
		}
		for (class_6862<class_1792> tag : hazardTagCache) {
			if (stack.method_31573(tag)) {
				return true;
			}
		}
		return false;
	}

	private void buildHazardCache() {
		Set<class_1792> items = new HashSet<>();
		List<class_6862<class_1792>> tags = new ArrayList<>();
		if (hazardItems != null) {
			for (String raw : hazardItems) {
				if (raw == null || raw.isBlank()) {
					continue;
				}
				String s = raw.trim();
				boolean isTag = s.startsWith("#");
				// A null id means the text is not a valid identifier; it is logged and skipped.
				class_2960 id = class_2960.method_12829(isTag ? s.substring(1) : s);
				if (id == null) {
					GhostMode.LOGGER.warn("Ghost Mode: '{}' in hazardItems isn't a valid id", raw);
					continue;
				}
				if (isTag) {
					tags.add(class_6862.method_40092(class_7924.field_41197, id));
				} else if (class_7923.field_41178.method_10250(id)) {
					items.add(class_7923.field_41178.method_10223(id));
				} else {
					GhostMode.LOGGER.warn("Ghost Mode: unknown item '{}' in hazardItems", raw);
				}
			}
		}
		// The tag list is assigned first because isHazardItem treats a non-null item set as "cache
		// built", so tags must already be in place.
		hazardTagCache = tags;
		hazardItemCache = items;
	}

	public static Path path() {
		return FabricLoader.getInstance().getConfigDir().resolve("ghostmode.json");
	}

	public static GhostConfig load() {
		Path file = path();
		GhostConfig cfg = null;
		if (Files.exists(file)) {
			try (Reader r = Files.newBufferedReader(file)) {
				// An empty file yields null and falls back to defaults. An unreadable file also
				// falls back, but is left as it is so the user can fix it.
				cfg = GSON.fromJson(r, GhostConfig.class);
			} catch (Exception e) {
				GhostMode.LOGGER.error("Couldn't read {}, using defaults", file, e);
				return new GhostConfig();
			}
		}
		if (cfg == null) {
			cfg = new GhostConfig();
		}
		// An explicit null in the JSON overrides the default list. Replacing it with an empty list
		// disables that feature rather than restoring the defaults.
		if (cfg.blockedTargetCommands == null) {
			cfg.blockedTargetCommands = new ArrayList<>();
		}
		if (cfg.hazardItems == null) {
			cfg.hazardItems = new ArrayList<>();
		}
		cfg.save(); // writes a fresh file with defaults the first time, and fills in new fields
		return cfg;
	}

	public void save() {
		Path file = path();
		try {
			// Creates the config directory on a first run.
			Files.createDirectories(file.getParent());
			try (Writer w = Files.newBufferedWriter(file)) {
				GSON.toJson(this, w);
			}
		} catch (Exception e) {
			GhostMode.LOGGER.error("Couldn't write {}", file, e);
		}
	}
}
