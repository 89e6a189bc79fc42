// Stand-in for Minecraft's ServerWorld: its players and its chunk manager.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3218 extends class_1937 {
    private final List<class_3222> players = new ArrayList<>();
    private final class_3215 chunkManager = new class_3215(this);

    public List<class_3222> method_18456() {
        return players;
    }

    public class_3215 method_14178() {
        return chunkManager;
    }
}
