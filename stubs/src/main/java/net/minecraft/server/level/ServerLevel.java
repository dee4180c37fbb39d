// Stand-in for Minecraft's ServerLevel: holds its entities and ticks them.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
	private final List<Entity> entities = new ArrayList<>();

	/**
	 * Adds even a repeated entity; Minecraft rejects one whose UUID is already present.
	 */
	public boolean addFreshEntity(Entity entity) {
		return this.entities.add(entity);
	}

	public void tick() {
		for (Entity entity : List.copyOf(this.entities)) {
			if (!entity.isRemoved()) {
				entity.tick();
			}
		}
		this.entities.removeIf(Entity::isRemoved);
	}
}
