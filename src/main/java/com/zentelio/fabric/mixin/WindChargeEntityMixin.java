/*
 * Runs the mod's wind charge handler at the start of each tick call on a wind charge, and lets
 * that handler's boolean result decide whether the tick continues.
 */
package com.zentelio.fabric.mixin;

import com.zentelio.fabric.ZenteLioFabric;

import net.minecraft.world.entity.projectile.hurtingprojectile.windcharge.WindCharge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WindCharge.class)
public abstract class WindChargeEntityMixin {

	@Inject(method = "tick", at = @At("HEAD"), cancellable = true)
	private void zenteLio$onTick(final CallbackInfo callbackInfo) {
		if (ZenteLioFabric.onWindChargeTick((WindCharge) (Object) this)) {
			// Cancelling at HEAD skips the whole vanilla tick body for this call.
			callbackInfo.cancel();
		}
	}
}
