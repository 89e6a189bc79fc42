// Stand-in for Minecraft's LivingEntity: 20 health, damage through Fabric's damage events, effects.
package net.minecraft;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_1309 extends class_1297 {
    private float health = 20;
    private class_1309 attacker;

    public class_1309(UUID uuid, String name, class_243 pos) {
        super(uuid, name, pos);
    }

    public class_1309 method_6124() {
        return attacker;
    }

    /** Takes the damage unless a listener refuses it; at no health dies and comes back whole. */
    public boolean damage(class_1282 source, float amount) {
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
            return false;
        }
        if (source.method_5529() instanceof class_1309 living) {
            attacker = living;
        }
        health -= amount;
        MinecraftServer.print("* " + this + " takes " + amount + " damage (" + Math.max(0, health) + " health left)");
        if (health <= 0) {
            MinecraftServer.print("* " + this + " died");
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
            health = 20;
        }
        return true;
    }

    public boolean method_37222(class_1293 effect, class_1297 source) {
        MinecraftServer.print("* " + this + " gets " + effect.method_5579());
        return true;
    }
}
