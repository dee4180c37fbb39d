package com.zentelio.fabric.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1297.class)
public interface EntityWorldAccessor {

	/**
	 * Mixin generates this getter for the named field at runtime, so there is nothing to
	 * implement.
	 */
	@Accessor("field_6002")
	class_1937 zenteLio$getWorld();
}
