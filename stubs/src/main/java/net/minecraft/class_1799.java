// Stand-in for Minecraft's ItemStack: one item (air is empty).
package net.minecraft;

public class class_1799 {
    private final class_1792 item;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public boolean method_7960() {
        // Only air is empty here; Minecraft also counts zero-size stacks.
        return item.toString().equals("minecraft:air");
    }

    public class_1792 method_7909() {
        return item;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return item.tags.contains(tag.id());
    }
}
