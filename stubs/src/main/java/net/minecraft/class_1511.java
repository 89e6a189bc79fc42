// Stand-in for Minecraft's EndCrystalEntity.
package net.minecraft;

import java.util.UUID;

public class class_1511 extends class_1297 {
    public class_1511(class_243 pos) {
        super(UUID.randomUUID(), "end crystal", pos);
    }
}
