// Stand-in for Minecraft's Registries: the items of the default hazard list and a few more, and the
// blocks the console can place; red_bed is in the beds tag.
package net.minecraft;

import java.util.Set;

public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_2248> BLOCK = new class_2378<>();

    static {
        for (String path : ("lava_bucket flint_and_steel fire_charge tnt tnt_minecart end_crystal respawn_anchor "
                + "powder_snow_bucket cobweb magma_block campfire soul_campfire wither_rose pointed_dripstone "
                + "sweet_berries cactus red_bed stone air fishing_rod").split(" ")) {
            class_2960 id = new class_2960("minecraft", path);
            field_41178.register(id, new class_1792(id, tags(path)));
        }
        for (String path : "air stone red_bed respawn_anchor".split(" ")) {
            class_2960 id = new class_2960("minecraft", path);
            BLOCK.register(id, new class_2248(id, tags(path)));
        }
    }

    private class_7923() {
    }

    private static Set<class_2960> tags(String path) {
        return path.endsWith("_bed") ? Set.of(new class_2960("minecraft", "beds")) : Set.of();
    }
}
