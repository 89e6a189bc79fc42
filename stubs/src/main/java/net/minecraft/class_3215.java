// Stand-in for Minecraft's ServerChunkManager: decides which players a viewer's client tracks.
package net.minecraft;

public class class_3215 {
    private final class_3218 world;

    class_3215(class_3218 world) {
        this.world = world;
    }

    public void method_14096(class_3222 viewer) {
        viewer.tracked.clear();
        for (class_3222 other : world.method_18456()) {
            if (other != viewer && other.method_5680(viewer)) {
                viewer.tracked.add(other);
            }
        }
    }
}
