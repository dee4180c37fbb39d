package com.zentelio.fabric.mixin;

import com.zentelio.fabric.ZenteLioFabric;

import net.minecraft.class_8956;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8956.class)
public abstract class WindChargeEntityMixin {

	@Inject(method = "method_5773", at = @At("HEAD"), cancellable = true)
	private void zenteLio$onTick(final CallbackInfo callbackInfo) {
		// A true result cancels the target method for this tick. False lets it run normally.
		if (ZenteLioFabric.onWindChargeTick((class_8956) (Object) this)) {
			callbackInfo.cancel();
		}
	}
}
