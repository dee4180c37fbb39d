// Stand-in for Minecraft's WindCharge: a charge that is not cancelled flies on.
package net.minecraft.world.entity.projectile.hurtingprojectile.windcharge;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class WindCharge extends Projectile {
	public WindCharge(Level level, Entity owner) {
		super(level, owner);
	}

	@Override
	public void tick() {
		super.tick();
	}
}
