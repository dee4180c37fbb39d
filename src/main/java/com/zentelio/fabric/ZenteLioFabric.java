/*
 * Takes over a falling player's own wind charge on its first server-side tick, discards it and
 * brakes the player's descent instead, with an optional sound and a per-player cooldown. When
 * momentum carryover is on, the velocity and fall distance from before the brake are stored. An
 * ender pearl collision reported for that player queues them, and they are reapplied in the
 * end-of-server-tick callback. The static hooks reach state through the instance set in
 * onInitialize and do nothing before it exists. Per-player state lives in maps keyed by UUID.
 */
package com.zentelio.fabric;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.projectile.hurtingprojectile.windcharge.WindCharge;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ZenteLioFabric implements ModInitializer {
    public static final String MOD_ID = "zentelio";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static ZenteLioFabric instance;

    private final Map<UUID, Long> cooldowns = new HashMap<>();
    private final Map<UUID, StoredMomentum> storedMomentum = new HashMap<>();
    private final Map<UUID, PendingRestore> pendingRestores = new HashMap<>();
    /**
     * Weak keys let charges that are no longer referenced drop out of the set without explicit
     * removal.
     */
    private final Set<WindCharge> processedCharges = Collections.newSetFromMap(new WeakHashMap<>());
    private WindChargeConfig config;

    @Override
    public void onInitialize() {
        instance = this;
        this.config = WindChargeConfig.load();
        ServerTickEvents.END_SERVER_TICK.register(this::onEndServerTick);
        LOGGER.info("WindCharge Reset Fabric 1.0 initialized");
    }

    public static boolean onWindChargeTick(WindCharge windCharge) {
        ZenteLioFabric current = instance;
        // Returns false for charges on a client level, so only server-side charges can be
        // consumed.
        return current != null && windCharge.level() instanceof ServerLevel level && current.tryActivate(windCharge, level);
    }

    public static void onEnderPearlCollision(ServerPlayer player) {
        ZenteLioFabric current = instance;
        if (current != null) {
            current.queueMomentumRestore(player);
        }
    }

    private boolean tryActivate(WindCharge windCharge, ServerLevel level) {
        if (!(windCharge.getOwner() instanceof ServerPlayer player)) {
            return false;
        }

        // Each charge is only evaluated once, on the first tick it is seen
        if (!processedCharges.add(windCharge) || !this.canActivate(player, level)) {
            return false;
        }

        this.captureMomentum(player);
        this.applyArtificialVelocity(player);
        this.playResetSound(player, level);
        // Stores an absolute deadline: with cooldownMs 400, activation at time T blocks the player
        // until T+400.
        this.cooldowns.put(player.getUUID(), System.currentTimeMillis() + this.config.cooldownMs);
        // The charge is removed and the true result makes the mixin cancel the rest of its tick.
        windCharge.discard();
        return true;
    }

    private boolean canActivate(ServerPlayer player, ServerLevel level) {
        if (!this.config.enabled || this.config.requireAirborne && player.onGround()) {
            return false;
        }

        double verticalVelocity = player.getDeltaMovement().y;
        // Because && binds tighter than ||, the second test applies even when requireFalling is
        // off: with the defaults, y = -0.1 is rejected because it exceeds -0.25, while y = -0.4
        // passes.
        if (this.config.requireFalling && verticalVelocity >= 0.0D || verticalVelocity > this.config.minFallVelocity) {
            return false;
        }

        if (player.getXRot() < this.config.minPitchDown) {
            return false;
        }

        // Rejects activation when a block lies within minGroundDistance below the player.
        if (this.hasGroundWithin(player, level, this.config.minGroundDistance)) {
            return false;
        }

        long now = System.currentTimeMillis();
        Long cooldownUntil = this.cooldowns.get(player.getUUID());
        if (cooldownUntil != null && cooldownUntil > now) {
            return false;
        }

        // An expired deadline is removed here, so cooldown entries are cleared lazily on a
        // player's next successful check.
        if (cooldownUntil != null) {
            this.cooldowns.remove(player.getUUID());
        }
        return true;
    }

    private boolean hasGroundWithin(ServerPlayer player, ServerLevel level, double distance) {
        // A distance of zero or less turns the ground check off.
        if (distance <= 0.0D) {
            return false;
        }

        // The ray starts slightly above the feet so that a surface level with the feet is still
        // intersected.
        Vec3 start = player.position().add(0.0D, 0.01D, 0.0D);
        HitResult hit = level.clip(new ClipContext(
            start,
            start.add(0.0D, -distance, 0.0D),
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            player
        ));
        // Any block collision hit counts as ground, and fluids are ignored because of Fluid.NONE.
        return hit.getType() != HitResult.Type.MISS;
    }

    private void captureMomentum(ServerPlayer player) {
        if (!this.config.momentumCarryoverEnabled) {
            // Clearing the entry means a later pearl can't restore momentum captured while
            // carryover was enabled.
            this.storedMomentum.remove(player.getUUID());
            return;
        }

        // tryActivate calls this before applyArtificialVelocity, so the stored values are the ones
        // from before the brake.
        this.storedMomentum.put(player.getUUID(), new StoredMomentum(
            player.getDeltaMovement(),
            player.fallDistance,
            System.currentTimeMillis() + this.config.momentumTimeoutMs
        ));
    }

    // The restore is deferred to the end of the server tick
    private void queueMomentumRestore(ServerPlayer player) {
        // remove consumes the capture, so one activation restores momentum at most once, and
        // expired entries are dropped as well.
        StoredMomentum momentum = this.storedMomentum.remove(player.getUUID());
        if (!this.config.momentumCarryoverEnabled
            || momentum == null
            || momentum.expiresAtMillis() < System.currentTimeMillis()) {
            return;
        }

        // Entries are keyed by UUID, so several collisions of one player within a tick leave only
        // the last one.
        this.pendingRestores.put(player.getUUID(), new PendingRestore(player, momentum));
    }

    private void applyArtificialVelocity(ServerPlayer player) {
        Vec3 current = player.getDeltaMovement();

        // With the defaults, a y of -1.0 becomes -0.25, is raised to the 0.12 minimum and stays
        // under the 0.45 cap, giving 0.12. While falling, a positive minimum always wins.
        double newY = Math.max(current.y * this.config.verticalBrakeMultiplier, this.config.minUpwardVelocity);
        newY = Math.min(newY, this.config.maxUpwardVelocity);

        player.setDeltaMovement(
            current.x * this.config.horizontalMultiplier,
            newY,
            current.z * this.config.horizontalMultiplier
        );
        // hurtMarked makes the server send the new velocity to the player's client.
        player.hurtMarked = true;
        // Clearing fallDistance keeps the fall before the reset from causing landing damage.
        player.fallDistance = 0.0D;
    }

    private void playResetSound(ServerPlayer player, ServerLevel level) {
        if (!this.config.soundEnabled) {
            return;
        }

        // A null player argument broadcasts the sound to everyone nearby, including the player.
        level.playSound(
            null,
            player.getX(),
            player.getY(),
            player.getZ(),
            SoundEvents.WIND_CHARGE_BURST,
            SoundSource.PLAYERS,
            this.config.soundVolume,
            this.config.soundPitch
        );
    }

    private void onEndServerTick(MinecraftServer server) {
        if (this.pendingRestores.isEmpty()) {
            return;
        }

        // Restores run after the tick's world updates, and the map is cleared afterwards, so each
        // queued restore is applied at most once.
        for (PendingRestore pending : this.pendingRestores.values()) {
            this.restoreMomentum(pending.player(), pending.momentum());
        }
        this.pendingRestores.clear();
    }

    private void restoreMomentum(ServerPlayer player, StoredMomentum momentum) {
        // Removed players are skipped, and their entry is still discarded by the clear.
        if (player.isRemoved()) {
            return;
        }

        Vec3 current = player.getDeltaMovement();
        Vec3 stored = momentum.velocity();
        // The horizontal flag controls x and z together, and each axis it doesn't carry keeps the
        // current value.
        player.setDeltaMovement(
            this.config.carryHorizontalMomentum ? stored.x : current.x,
            this.config.carryVerticalMomentum ? stored.y : current.y,
            this.config.carryHorizontalMomentum ? stored.z : current.z
        );
        player.hurtMarked = true;

        if (this.config.carryFallDistance) {
            player.fallDistance = momentum.fallDistance();
        }
    }

    /**
     * expiresAtMillis is an absolute wall-clock deadline compared against
     * System.currentTimeMillis.
     */
    private record StoredMomentum(Vec3 velocity, double fallDistance, long expiresAtMillis) {
    }

    private record PendingRestore(ServerPlayer player, StoredMomentum momentum) {
    }
}
