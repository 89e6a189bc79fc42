// Stand-in for Minecraft's Entity.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid;
    private final String name;
    private class_243 pos;
    private boolean removed;

    public class_1297(UUID uuid, String name, class_243 pos) {
        this.uuid = uuid;
        this.name = name;
        this.pos = pos;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_243 method_19538() {
        return pos;
    }

    public void setPos(class_243 pos) {
        this.pos = pos;
    }

    /** Whether the spectator's client may track this entity. */
    public boolean method_5680(class_3222 spectator) {
        return true;
    }

    public boolean method_31481() {
        return removed;
    }

    public void setRemoved() {
        removed = true;
    }

    @Override
    public String toString() {
        return name;
    }
}
