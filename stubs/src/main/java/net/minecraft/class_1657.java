// Stand-in for Minecraft's PlayerEntity.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    public final class_1703 field_7512 = new class_1703(this);
    private final GameProfile profile;
    private class_1799 mainHand = new class_1799(class_7923.field_41178.method_10223(new class_2960("minecraft", "air")));

    protected class_1657(GameProfile profile, class_243 pos) {
        super(profile.getId(), profile.getName(), pos);
        this.profile = profile;
    }

    public class_1799 method_5998(class_1268 hand) {
        return mainHand;
    }

    public void setStackInHand(class_1799 stack) {
        mainHand = stack;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public boolean method_7325() {
        return false;
    }
}
