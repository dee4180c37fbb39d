/*
 * Gives other code a generated getter for any entity's level field, so it can read which world
 * holds it.
 */
package com.zentelio.fabric.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Entity.class)
public interface EntityWorldAccessor {

	@Accessor("level")
	Level zenteLio$getWorld();
}
