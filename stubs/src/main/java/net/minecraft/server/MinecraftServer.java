// Stand-in for Minecraft's dedicated server: one level; starting it has the loader call the mods'
// main entrypoints; a tick ticks the level, then fires END_SERVER_TICK.
package net.minecraft.server;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
	private final ServerLevel level = new ServerLevel();

	public void start() {
		for (ModInitializer initializer : FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class)) {
			initializer.onInitialize();
		}
	}

	public ServerLevel overworld() {
		return this.level;
	}

	public void tickServer() {
		this.level.tick();
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}
}
