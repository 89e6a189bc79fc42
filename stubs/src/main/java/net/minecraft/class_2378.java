// Stand-in for Minecraft's Registry: entries by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new HashMap<>();

    public boolean method_10250(class_2960 id) {
        return entries.containsKey(id);
    }

    public T method_10223(class_2960 id) {
        // Unknown ids give null, not the default (air).
        return entries.get(id);
    }

    void register(class_2960 id, T entry) {
        entries.put(id, entry);
    }
}
