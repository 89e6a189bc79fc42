// Stand-in for Minecraft's SentMessage; chat from a player is its class_7607.
package net.minecraft;

public interface class_7604 {
    record class_7607(class_7471 comp_1082) implements class_7604 {
    }
}
