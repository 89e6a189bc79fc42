// Stand-in for Minecraft's FishingBobberEntity: reeling in pulls the hooked entity towards the owner.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_1536 extends class_1297 implements class_8046 {
    private final class_1657 owner;

    public class_1536(class_1657 owner) {
        super(UUID.randomUUID(), owner + "'s bobber", owner.method_19538());
        this.owner = owner;
    }

    @Override
    public class_1297 method_24921() {
        return owner;
    }

    public void method_6954(class_1297 entity) {
        class_243 from = entity.method_19538();
        class_243 to = owner.method_19538();
        entity.setPos(from.add((to.x() - from.x()) * 0.1, (to.y() - from.y()) * 0.1, (to.z() - from.z()) * 0.1));
        MinecraftServer.print("* " + owner + " pulls " + entity);
    }
}
