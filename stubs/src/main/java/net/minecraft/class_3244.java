// Stand-in for Minecraft's ServerPlayNetworkHandler: packets are printed as the client gets them.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3244 {
    public final class_3222 field_14140;

    class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public void method_14364(class_2596<?> packet) {
        MinecraftServer.print("[" + field_14140 + " packet] " + packet);
    }
}
