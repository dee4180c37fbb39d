// Stand-in for Minecraft's SoundEvents: a sound is named by its id.
package net.minecraft.sounds;

public final class SoundEvents {
	public static final String WIND_CHARGE_BURST = "minecraft:entity.wind_charge.wind_burst";
}
