// Stand-in for Minecraft's MessageType; its Parameters carry the sender's name.
package net.minecraft;

public final class class_2556 {
    private class_2556() {
    }

    public record class_7602(String name) {
    }
}
