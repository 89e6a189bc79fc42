// Stand-in for Minecraft's BlockState: the block alone.
package net.minecraft;

public record class_2680(class_2248 block) {
    public boolean method_26164(class_6862<class_2248> tag) {
        return block.tags.contains(tag.id());
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    @Override
    public String toString() {
        // The bare id, unlike Minecraft's Block{id}[properties] form.
        return block.toString();
    }
}
