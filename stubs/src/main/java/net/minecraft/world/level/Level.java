// Stand-in for Minecraft's Level: solid blocks that a run fills, clipping against them, and the
// sounds that played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Level {
	/** Block positions as List.of(x, y, z). */
	public final Set<List<Integer>> solidBlocks = new HashSet<>();
	public final List<Sound> sounds = new ArrayList<>();

	public HitResult clip(ClipContext context) {
		Vec3 from = context.from;
		double dx = context.to.x - from.x;
		double dy = context.to.y - from.y;
		double dz = context.to.z - from.z;
		// Samples points about a sixteenth of a block apart, where Minecraft walks every block the
		// line crosses, so a path grazing only a corner can be missed.
		int steps = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) * 16.0D) + 1;
		for (int i = 0; i <= steps; i++) {
			Vec3 point = from.add(dx * i / steps, dy * i / steps, dz * i / steps);
			if (this.solidBlocks.contains(List.of((int) Math.floor(point.x), (int) Math.floor(point.y), (int) Math.floor(point.z)))) {
				return new HitResult(HitResult.Type.BLOCK, point);
			}
		}
		return new HitResult(HitResult.Type.MISS, context.to);
	}

	public void playSound(Entity except, double x, double y, double z, String sound, SoundSource source, float volume, float pitch) {
		this.sounds.add(new Sound(sound, source, new Vec3(x, y, z), volume, pitch));
	}

	public record Sound(String sound, SoundSource source, Vec3 position, float volume, float pitch) {
	}
}
