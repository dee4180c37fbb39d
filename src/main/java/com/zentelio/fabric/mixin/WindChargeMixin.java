/*
 * Hooks the start of every WindCharge tick and cancels the rest of that tick when ZenteLioFabric
 * reports that it consumed the charge. The discarded charge therefore never runs its own movement
 * or collision.
 */
package com.zentelio.fabric.mixin;

import com.zentelio.fabric.ZenteLioFabric;

import net.minecraft.world.entity.projectile.hurtingprojectile.windcharge.WindCharge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WindCharge.class)
public abstract class WindChargeMixin {
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void zenteLio$onTick(CallbackInfo callbackInfo) {
        if (ZenteLioFabric.onWindChargeTick((WindCharge) (Object) this)) {
            callbackInfo.cancel();
        }
    }
}
