/*
 * Runs at the head of execute on class_2170 and stops a player's command when
 * BlockCommandFilter.shouldCancel matches the sending player and the raw command string, so the
 * command never runs.
 */
package net.dorrozo.mixin;

import com.mojang.brigadier.ParseResults;

import net.dorrozo.BlockCommandFilter;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2170.class)
public abstract class CommandManagerMixin {
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private void ghostmode$blockTargetedCommands(ParseResults<class_2168> parseResults, String command,
            CallbackInfoReturnable<Integer> cir) {
        class_2168 source = parseResults.getContext().getSource();
        class_3222 sender = source.method_44023();
        // Only commands run by a player are filtered; any other source runs the command unchanged.
        if (sender != null && BlockCommandFilter.shouldCancel(sender, command)) {
            // Setting a return value on a cancellable HEAD injection also cancels the call, so the
            // command body is skipped and execute hands 0 back to its caller.
            cir.setReturnValue(0);
        }
    }
}
