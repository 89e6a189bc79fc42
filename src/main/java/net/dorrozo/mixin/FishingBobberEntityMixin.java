/*
 * Runs at the head of pullHookedEntity on class_1536 and cancels the pull when the hooked entity
 * is a player and Protection.check finds a reason between the rod's resolved player and that
 * hooked player. The caster is told through Protection.notifyAttack before the pull is dropped.
 */
package net.dorrozo.mixin;

import net.dorrozo.Protection;
import net.minecraft.class_1297;
import net.minecraft.class_1536;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1536.class)
public abstract class FishingBobberEntityMixin {
    @Inject(method = "pullHookedEntity", at = @At("HEAD"), cancellable = true)
    private void ghostmode$noPullingProtected(class_1297 entity, CallbackInfo ci) {
        // Only pulls of a player are checked; other hooked entities are pulled as usual.
        if (!(entity instanceof class_3222 pulled)) return;
        class_1536 rod = (class_1536) (Object) this;
        class_3222 caster = Protection.resolvePlayer(rod);
        // With no resolvable caster, or a player hooking themself, the pull goes ahead without any
        // protection check.
        if (caster == null || caster == pulled) return;
        Protection.Reason reason = Protection.check(caster, pulled);
        if (reason != null) {
            Protection.notifyAttack(caster, pulled, reason);
            ci.cancel();
        }
    }
}
