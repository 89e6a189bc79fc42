// Stand-in for Minecraft's World: an overworld of blocks, air unless set.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1937 {
    private static final class_2874 OVERWORLD = new class_2874(true, false);
    public boolean field_9236;
    private final Map<class_2338, class_2248> blocks = new HashMap<>();

    public class_2874 method_8597() {
        // A fixed overworld here, whereas Minecraft gives each world its own dimension type.
        return OVERWORLD;
    }

    public class_2680 method_8320(class_2338 pos) {
        return new class_2680(blocks.getOrDefault(pos, class_2246.AIR));
    }

    public void setBlock(class_2338 pos, class_2248 block) {
        blocks.put(pos, block);
    }
}
