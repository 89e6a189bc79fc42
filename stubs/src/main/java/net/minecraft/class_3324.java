// Stand-in for Minecraft's PlayerManager: finds online players by UUID or name.
package net.minecraft;

import java.util.UUID;

public class class_3324 {
    private final class_3218 world;

    public class_3324(class_3218 world) {
        this.world = world;
    }

    public class_3222 method_14602(UUID id) {
        return world.method_18456().stream().filter(p -> p.method_5667().equals(id)).findFirst().orElse(null);
    }

    public class_3222 method_14566(String name) {
        return world.method_18456().stream().filter(p -> p.toString().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
