package net.dorrozo;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Stops players with a block relationship (either direction) from targeting each other
 * with the configured private commands: /msg target hi, /tpa target, /trade target and friends.
 */
public final class BlockCommandFilter {
	private BlockCommandFilter() {
	}

	/**
	 * @return true if the command should be cancelled (and an explanation was sent)
	 */
	public static boolean shouldCancel(class_3222 sender, String command) {
		// Callers may pass the text with or without the leading slash; both are handled the same
		// way.
		String cmd = command.startsWith("/") ? command.substring(1) : command;
		String[] parts = cmd.trim().split("\\s+");
		// A label with no argument after it has no target, so it is never cancelled.
		if (parts.length < 2) {
			return false;
		}

		Set<String> watched = GhostMode.config().commandSet();
		int targetIndex = -1;
		// Match the command label with a namespace prefix (minecraft:msg), without (msg) or with
		// several words (party invite), and find the name argument that follows it.
		StringBuilder label = new StringBuilder();
		// The last word is never tried as a label, so parts[targetIndex] always exists. A later,
		// longer match overwrites an earlier one: with both "party" and "party invite" watched,
		// "party invite bob" targets bob.
		for (int i = 0; i < parts.length - 1 && i < 3; i++) {
			String word = parts[i].toLowerCase(Locale.ROOT);
			if (i == 0) {
				// Only the first word can carry a namespace.
				int colon = word.indexOf(':');
				if (colon >= 0) {
					word = word.substring(colon + 1);
				}
			} else {
				label.append(' ');
			}
			label.append(word);
			if (watched.contains(label.toString())) {
				targetIndex = i + 1;
			}
		}
		if (targetIndex < 0) {
			return false;
		}

		String targetName = parts[targetIndex];
		if (targetName.startsWith("@")) {
			return false; // target selectors are left alone
		}

		MinecraftServer server = GhostMode.server();
		if (server == null) {
			return false;
		}
		class_3222 target = server.method_3760().method_14566(targetName);
		if (target == null || target == sender || GhostCommands.isStaff(sender)) {
			return false;
		}

		GhostData data = GhostMode.data();
		UUID senderId = sender.method_5667();
		UUID targetId = target.method_5667();
		String targetDisplay = target.method_7334().getName();
		// If both players block each other, the sender gets this first message.
		if (data.isBlocking(targetId, senderId)) {
			Msg.bad(sender, targetDisplay + " isn't accepting messages or requests from you.");
			return true;
		}
		if (data.isBlocking(senderId, targetId)) {
			Msg.bad(sender, "You've blocked " + targetDisplay + ". Use /unblock " + targetDisplay + " first.");
			return true;
		}
		return false;
	}
}
