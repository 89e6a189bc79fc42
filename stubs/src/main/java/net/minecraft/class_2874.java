// Stand-in for Minecraft's DimensionType: whether beds and respawn anchors work there.
package net.minecraft;

public record class_2874(boolean comp_648, boolean comp_649) {
}
