// Stand-in for Minecraft's Formatting: the colours the mod uses (text is printed without them).
package net.minecraft;

public enum class_124 {
    field_1060, field_1061, field_1063, field_1075, field_1080
}
