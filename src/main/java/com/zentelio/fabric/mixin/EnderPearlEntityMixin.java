package com.zentelio.fabric.mixin;

import com.zentelio.fabric.ZenteLioFabric;

import net.minecraft.class_1684;
import net.minecraft.class_239;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs at HEAD, so it fires before the target method's own body and cannot stop it.
 */
@Mixin(class_1684.class)
public abstract class EnderPearlEntityMixin {

	@Inject(method = "method_7488", at = @At("HEAD"))
	private void zenteLio$onCollision(final class_239 hitResult, final CallbackInfo callbackInfo) {
		final class_1684 pearl = (class_1684) (Object) this;
		// The instanceof check also rejects a null result, so the handler only sees class_3222
		// instances.
		if (pearl.method_24921() instanceof class_3222 player) {
			ZenteLioFabric.onEnderPearlCollision(player);
		}
	}
}
