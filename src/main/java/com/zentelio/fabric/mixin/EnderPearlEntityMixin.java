/*
 * Hooks the start of a thrown ender pearl's hit handling so the mod's handler learns which server
 * player threw a pearl that just struck something; it runs before the vanilla hit logic and never
 * cancels it.
 */
package com.zentelio.fabric.mixin;

import com.zentelio.fabric.ZenteLioFabric;

import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.phys.HitResult;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ThrownEnderpearl.class)
public abstract class EnderPearlEntityMixin {

	@Inject(method = "onHit", at = @At("HEAD"))
	private void zenteLio$onCollision(final HitResult hitResult, final CallbackInfo callbackInfo) {
		// Casting through Object lets the mixin class, which is not a ThrownEnderpearl subtype at
		// compile time, reach the pearl's own methods.
		final ThrownEnderpearl pearl = (ThrownEnderpearl) (Object) this;
		// The instanceof check also rejects a null result, so the handler only sees ServerPlayer
		// instances.
		if (pearl.getOwner() instanceof ServerPlayer player) {
			ZenteLioFabric.onEnderPearlCollision(player);
		}
	}
}
