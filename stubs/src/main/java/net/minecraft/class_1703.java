// Stand-in for Minecraft's ScreenHandler: a sync resends the inventory to the player's client.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1703 {
    private final class_1657 owner;

    class_1703(class_1657 owner) {
        this.owner = owner;
    }

    public void method_34252() {
        MinecraftServer.print("[" + owner + " packet] inventory");
    }
}
