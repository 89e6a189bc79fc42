// Stand-in for Minecraft's BlockUpdateS2CPacket: a block as the server has it.
package net.minecraft;

public class class_2626 implements class_2596<Object> {
    private final class_2338 pos;
    private final class_2680 state;

    public class_2626(class_1937 world, class_2338 pos) {
        this.pos = pos;
        this.state = world.method_8320(pos);
    }

    @Override
    public String toString() {
        return "block " + pos + " is " + state;
    }
}
