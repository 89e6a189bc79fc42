// Stand-in for Minecraft's TypedActionResult.
package net.minecraft;

public class class_1271<T> {
    private final class_1269 result;

    private class_1271(class_1269 result) {
        this.result = result;
    }

    public static <T> class_1271<T> method_22430(T value) {
        return new class_1271<>(class_1269.field_5811);
    }

    public static <T> class_1271<T> method_22431(T value) {
        return new class_1271<>(class_1269.field_5814);
    }

    public class_1269 getResult() {
        return result;
    }
}
