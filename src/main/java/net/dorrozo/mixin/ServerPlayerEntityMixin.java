/*
 * Drops a chat message before it reaches this player when GhostMode.data().isBlocking reports that
 * this player, keyed by UUID, blocks the message's sender.
 */
package net.dorrozo.mixin;

import java.util.UUID;

import net.dorrozo.GhostMode;
import net.minecraft.class_2556;
import net.minecraft.class_3222;
import net.minecraft.class_7604;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class ServerPlayerEntityMixin {
    @Inject(method = "sendChatMessage", at = @At("HEAD"), cancellable = true)
    private void ghostmode$dropBlockedChat(class_7604 message, boolean filterMaskEnabled,
            class_2556.class_7602 params, CallbackInfo ci) {
        // Only chat messages carry a sender UUID to check; every other message type is delivered.
        if (!(message instanceof class_7604.class_7607 chat)) return;

        class_3222 self = (class_3222) (Object) this;
        UUID sender = chat.comp_1082().method_46292();
        // A player's own messages are always delivered, even if their UUID is in their own block
        // list.
        if (sender.equals(self.method_5667())) return;

        if (GhostMode.data().isBlocking(self.method_5667(), sender)) {
            // Cancelling at the head skips the whole send, so none of the message reaches this
            // player.
            ci.cancel();
        }
    }
}
