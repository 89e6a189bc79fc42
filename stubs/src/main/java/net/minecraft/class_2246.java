// Stand-in for Minecraft's Blocks.
package net.minecraft;

public final class class_2246 {
    /**
     * Looked up here; Minecraft's Blocks creates and registers them.
     */
    public static final class_2248 AIR = class_7923.BLOCK.method_10223(new class_2960("minecraft", "air"));
    public static final class_2248 field_23152 = class_7923.BLOCK.method_10223(new class_2960("minecraft", "respawn_anchor"));

    private class_2246() {
    }
}
