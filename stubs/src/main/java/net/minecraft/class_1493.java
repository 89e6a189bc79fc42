// Stand-in for Minecraft's WolfEntity: a tamed wolf with its owner.
package net.minecraft;

import java.util.UUID;

public class class_1493 extends class_1309 implements class_6025 {
    private final class_1309 owner;

    public class_1493(class_1309 owner) {
        super(UUID.randomUUID(), owner + "'s wolf", owner.method_19538());
        this.owner = owner;
    }

    @Override
    public class_1309 method_35057() {
        return owner;
    }
}
