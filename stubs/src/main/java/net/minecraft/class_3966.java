// Stand-in for Minecraft's EntityHitResult: only a parameter type here; the console's punches pass none.
package net.minecraft;

public class class_3966 {
}
