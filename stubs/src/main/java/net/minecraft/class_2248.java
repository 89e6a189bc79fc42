// Stand-in for Minecraft's Block: its id and the block tags it is in.
package net.minecraft;

import java.util.Set;

public class class_2248 {
    private final class_2960 id;
    final Set<class_2960> tags;

    class_2248(class_2960 id, Set<class_2960> tags) {
        this.id = id;
        this.tags = tags;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
