// Stand-in for Minecraft's BlockTags.
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_16443 = class_6862.method_40092(class_7924.BLOCK, new class_2960("minecraft", "beds"));

    private class_3481() {
    }
}
