// Stand-in for Minecraft's Item: its id and the item tags it is in.
package net.minecraft;

import java.util.Set;

public class class_1792 {
    private final class_2960 id;
    final Set<class_2960> tags;

    class_1792(class_2960 id, Set<class_2960> tags) {
        this.id = id;
        this.tags = tags;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
