// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Entity {
	/**
	 * Takes only a level; Minecraft's constructor also needs the server and a game profile.
	 */
	public ServerPlayer(Level level) {
		super(level);
	}
}
