// Stand-in for Minecraft's Direction: the faces the console clicks (from above, or from the west).
package net.minecraft;

public enum class_2350 {
    UP(0, 1, 0), WEST(-1, 0, 0);

    final int dx;
    final int dy;
    final int dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }
}
