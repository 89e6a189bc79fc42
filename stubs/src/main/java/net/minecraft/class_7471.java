// Stand-in for Minecraft's SignedMessage: who sent it and its text.
package net.minecraft;

import java.util.UUID;

public record class_7471(UUID sender, String text) {
    public UUID method_46292() {
        return sender;
    }
}
