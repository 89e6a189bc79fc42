// Stand-in for Minecraft's CommandRegistryAccess: only a parameter type here.
package net.minecraft;

public class class_7157 {
}
