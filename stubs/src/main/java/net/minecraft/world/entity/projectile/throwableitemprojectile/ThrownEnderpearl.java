// Stand-in for Minecraft's ThrownEnderpearl: a pearl whose path in a tick meets a solid block lands
// there, moving its owner there.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ThrownEnderpearl extends Projectile {
	public ThrownEnderpearl(Level level, Entity owner) {
		super(level, owner);
	}

	@Override
	public void tick() {
		Vec3 velocity = this.getDeltaMovement();
		Vec3 end = this.position().add(velocity.x, velocity.y, velocity.z);
		HitResult hit = this.level().clip(new ClipContext(this.position(), end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		if (hit.getType() == HitResult.Type.BLOCK) {
			this.onHit(hit);
		} else {
			super.tick();
		}
	}

	@Override
	protected void onHit(HitResult hitResult) {
		if (this.getOwner() != null) {
			Vec3 location = hitResult.getLocation();
			// Only moves the owner; Minecraft's pearl also damages the owner and may spawn an
			// endermite.
			this.getOwner().setPos(location.x, location.y, location.z);
		}
		this.discard();
	}
}
