// Stand-in for Minecraft's Projectile: an entity thrown by an owner.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class Projectile extends Entity {
	private final Entity owner;

	public Projectile(Level level, Entity owner) {
		super(level);
		this.owner = owner;
	}

	public Entity getOwner() {
		return this.owner;
	}

	protected void onHit(HitResult hitResult) {
	}
}
