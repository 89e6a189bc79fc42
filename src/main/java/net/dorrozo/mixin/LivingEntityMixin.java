/*
 * Guards addStatusEffect on class_1309 when a player would get a harmful effect from a source that
 * Protection.resolvePlayer maps to a different player. Protection.check decides: a non-null reason
 * notifies the actor and makes the call return false, so the effect is not added.
 */
package net.dorrozo.mixin;

import net.dorrozo.Protection;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.class_4081;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin {
    @Inject(method = "addStatusEffect(Lnet/minecraft/entity/effect/StatusEffectInstance;Lnet/minecraft/entity/Entity;)Z", at = @At("HEAD"), cancellable = true)
    private void ghostmode$blockHarmfulEffects(class_1293 effect, @Nullable class_1297 source, CallbackInfoReturnable<Boolean> cir) {
        // An effect with no source entity has no actor to check, so this hook never blocks it.
        if (source == null) return;
        if (!((Object) this instanceof class_3222 victim)) return;
        // Only harmful effects are filtered; every other effect is added as usual.
        if (effect.method_5579().method_18792() != class_4081.field_18272) return;

        class_3222 actor = Protection.resolvePlayer(source);
        // Self-applied effects, and sources that resolve to no player, pass through unchecked.
        if (actor == null || actor == victim) return;

        Protection.Reason reason = Protection.check(actor, victim);
        if (reason != null) {
            Protection.notifyAttack(actor, victim, reason);
            cir.setReturnValue(false);
        }
    }
}
