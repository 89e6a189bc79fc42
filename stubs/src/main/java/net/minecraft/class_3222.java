// Stand-in for Minecraft's ServerPlayerEntity: what the player's client receives is printed.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);
    /** The other players that this player's client tracks. */
    public final Set<class_3222> tracked = new LinkedHashSet<>();
    private final class_3218 world;
    private final int permissionLevel;

    public class_3222(class_3218 world, GameProfile profile, int permissionLevel) {
        super(profile, new class_243(0, 64, 0));
        this.world = world;
        this.permissionLevel = permissionLevel;
    }

    public class_3218 method_51469() {
        return world;
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public class_2168 getCommandSource(MinecraftServer server) {
        return new class_2168(server, this, permissionLevel);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        MinecraftServer.print("[" + this + (overlay ? " actionbar] " : "] ") + message.getString());
    }

    public void method_43505(class_7604 message, boolean filterMaskEnabled, class_2556.class_7602 params) {
        // Only player chat is printed; the real method sends every kind of message.
        if (message instanceof class_7604.class_7607 chat) {
            MinecraftServer.print("[" + this + "] <" + params.name() + "> " + chat.comp_1082().text());
        }
    }

    /** Looks from the eyes along +x for the first block that isn't air. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        // Ignores the player's rotation, tickDelta and includeFluids, which the real raycast uses.
        class_243 eyes = method_19538().add(0, 1.62, 0);
        for (double d = 0; d < maxDistance; d += 0.1) {
            class_2338 pos = class_2338.ofFloored(eyes.add(d, 0, 0));
            if (!world.method_8320(pos).method_27852(class_2246.AIR)) {
                return new class_3965(eyes.add(d, 0, 0), class_2350.WEST, pos, false);
            }
        }
        class_243 end = eyes.add(maxDistance, 0, 0);
        return new class_3965(end, class_2350.WEST, class_2338.ofFloored(end), true);
    }
}
