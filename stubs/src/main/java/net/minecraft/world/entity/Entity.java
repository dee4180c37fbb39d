// Stand-in for Minecraft's Entity: level, position, velocity and pitch; its tick moves it by its
// velocity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
	private final UUID uuid = UUID.randomUUID();
	private Level level;
	private Vec3 position = Vec3.ZERO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private float xRot;
	private boolean onGround;
	private boolean removed;
	public double fallDistance;
	public boolean hurtMarked;

	public Entity(Level level) {
		this.level = level;
	}

	public Level level() {
		return this.level;
	}

	public UUID getUUID() {
		return this.uuid;
	}

	public Vec3 position() {
		return this.position;
	}

	public double getX() {
		return this.position.x;
	}

	public double getY() {
		return this.position.y;
	}

	public double getZ() {
		return this.position.z;
	}

	public void setPos(double x, double y, double z) {
		this.position = new Vec3(x, y, z);
	}

	public Vec3 getDeltaMovement() {
		return this.deltaMovement;
	}

	public void setDeltaMovement(double x, double y, double z) {
		this.deltaMovement = new Vec3(x, y, z);
	}

	public float getXRot() {
		return this.xRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	public boolean onGround() {
		return this.onGround;
	}

	public void setOnGround(boolean onGround) {
		this.onGround = onGround;
	}

	public void discard() {
		this.removed = true;
	}

	public boolean isRemoved() {
		return this.removed;
	}

	/**
	 * Moves by the full velocity with no collision, drag or gravity; Minecraft's Entity tick does
	 * not move the entity by itself.
	 */
	public void tick() {
		this.position = this.position.add(this.deltaMovement.x, this.deltaMovement.y, this.deltaMovement.z);
	}
}
