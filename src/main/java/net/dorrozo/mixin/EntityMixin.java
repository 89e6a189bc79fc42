package net.dorrozo.mixin;

import net.dorrozo.VisibilityManager;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class EntityMixin {
    @Inject(method = "canBeSpectated", at = @At("HEAD"), cancellable = true)
    private void ghostmode$hideFromViewer(class_3222 spectator, CallbackInfoReturnable<Boolean> cir) {
        // Only players can be hidden. For any other entity, or when shouldHide is
        // false, canBeSpectated runs as normal; returning false skips the original check.
        if ((Object) this instanceof class_3222 target && VisibilityManager.shouldHide(spectator, target)) {
            cir.setReturnValue(false);
        }
    }
}
