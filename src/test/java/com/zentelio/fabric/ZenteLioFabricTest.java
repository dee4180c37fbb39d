/*
 * Drives the mod end to end through a minimal server. Each case writes or removes the config file
 * and starts a fresh server so the loader runs the mod's entrypoint. It then throws a wind charge
 * and sometimes lands a pearl. It checks the player's velocity and fall distance, the charge's
 * position and removal, the recorded sounds and the config the mod leaves behind.
 */
package com.zentelio.fabric;

import static org.junit.jupiter.api.Assertions.*;

import com.zentelio.fabric.mixin.EntityWorldAccessor;

import java.nio.file.*;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.projectile.hurtingprojectile.windcharge.WindCharge;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Runs the mod as the game does: through the stand-in loader's agent and the server's start. */
class ZenteLioFabricTest {
    /**
     * Relative to the working directory, matching the loader's config directory, so tests read
     * back the file the mod leaves there.
     */
    private static final Path CONFIG = Path.of("config/zentelio.json");
    /**
     * Player velocity expected after a reset brakes the (0.4, -1, 0) fall set up in start(), under
     * default settings.
     */
    private static final String BRAKED = "(0.34, 0.12, 0.0)";

    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    private void start(String config) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.deleteIfExists(CONFIG);
        if (config != null) {
            Files.writeString(CONFIG, config);
        }
        this.server = new MinecraftServer();
        this.server.start();
        this.level = this.server.overworld();
        this.level.solidBlocks.add(List.of(0, 0, 0));
        // The player is never added to the level, so server ticks never move it; only the
        // projectiles move.
        this.player = new ServerPlayer(this.level);
        this.player.setPos(0, 50, 0);
        this.player.setDeltaMovement(0.4, -1, 0);
        this.player.fallDistance = 20;
        this.player.setXRot(80);
    }

    private WindCharge throwCharge() {
        return this.fly(new WindCharge(this.level, this.player));
    }

    private WindCharge fly(WindCharge charge) {
        // A charge starts at the origin, so after one tick y -1.5 means it flew its full step and
        // y 0 means it never moved.
        charge.setDeltaMovement(0, -1.5, 0);
        this.level.addFreshEntity(charge);
        this.server.tickServer();
        return charge;
    }

    private String landPearl() {
        // The pearl sits at the origin with zero velocity, so clip takes a single step, finds
        // block (0, 0, 0) at its start, and lands there, moving the player.
        ThrownEnderpearl pearl = new ThrownEnderpearl(this.level, this.player);
        this.level.addFreshEntity(pearl);
        this.server.tickServer();
        return this.player.getDeltaMovement() + "";
    }

    private void assertConfig(String... entries) throws Exception {
        for (String entry : entries) {
            // The trailing comma makes the value end there, so "10.0" cannot match "10.05"; an
            // entry with no comma after it, as the last in a JSON object would be, fails.
            assertTrue(Files.readString(CONFIG).contains(entry + ","), entry);
        }
    }

    private WindCharge assertFlies(String config, Runnable scene) throws Exception {
        this.start(config);
        scene.run();
        WindCharge charge = this.throwCharge();
        assertEquals(-1.5, charge.getY());
        return charge;
    }

    @Test
    void loadingWritesTheDefaults() throws Exception {
        this.start(null);
        this.assertConfig("\"minGroundDistance\": 10.0", "\"momentumCarryoverEnabled\": false");
    }

    @Test
    void windChargeResetBrakesTheFall() throws Exception {
        this.start("{}");
        WindCharge charge = this.throwCharge();
        assertTrue(charge.isRemoved());
        assertEquals(0, charge.getY());
        assertEquals(BRAKED, this.player.getDeltaMovement() + "");
        assertEquals(0, this.player.fallDistance);
        assertEquals("[Sound[sound=minecraft:entity.wind_charge.wind_burst, source=PLAYERS, position=(0.0, 50.0, 0.0), volume=1.0, pitch=0.67]]", this.level.sounds.toString());
    }

    @Test
    void pearlLandingRestoresMomentumOnce() throws Exception {
        this.start("{\"momentumCarryoverEnabled\": true}");
        this.throwCharge();
        // The pearl restores the pre-charge velocity and the fall distance of 20 from start(); the
        // second landing, after zeroing the velocity, restores nothing.
        assertEquals("(0.4, -1.0, 0.0)", this.landPearl());
        assertEquals(20, this.player.fallDistance);
        this.player.setDeltaMovement(0, 0, 0);
        assertEquals("(0.0, 0.0, 0.0)", this.landPearl());
    }

    @Test
    void accessorAnswersTheLevel() throws Exception {
        this.start("{}");
        assertSame(this.level, ((EntityWorldAccessor) this.player).zenteLio$getWorld());
    }

    @Test
    void configKeepsFillsClampsOrFallsBack() throws Exception {
        this.start("{\"cooldownMs\": 5, \"minPitchDown\": 120, \"minUpwardVelocity\": 0.5, \"maxUpwardVelocity\": 0.3}");
        // Expected: 120 clamped to 90, a max below the min raised to the min, a missing key filled
        // in, and an in-range value kept.
        this.assertConfig("\"cooldownMs\": 5", "\"enabled\": true", "\"minPitchDown\": 90.0", "\"maxUpwardVelocity\": 0.5");
        // Malformed JSON: the charge is still reset, so the enabled false in it was not applied.
        this.start("{\"enabled\": false, ");
        assertTrue(this.throwCharge().isRemoved());
    }

    @Test
    void throwsThatFlyOn() throws Exception {
        this.assertFlies("{}", () -> this.player.setDeltaMovement(0, -0.2, 0));
        this.assertFlies("{\"requireFalling\": false, \"minFallVelocity\": 1.0}", () -> this.player.setDeltaMovement(0, 1.2, 0));
        this.assertFlies("{}", () -> this.player.setXRot(40));
        // Ground at y 45 is five blocks below the player at y 50, inside the default
        // minGroundDistance of 10.
        this.assertFlies("{}", () -> this.level.solidBlocks.add(List.of(0, 45, 0)));
        // The first throw resets and brakes the player, so the velocity is set back to a fall;
        // only that recent reset sets the second throw apart.
        this.assertFlies("{}", () -> {
            this.throwCharge();
            this.player.setDeltaMovement(0, -1, 0);
        });
        this.assertFlies("{\"enabled\": false}", () -> { });
        WindCharge seen = this.assertFlies("{}", () -> this.player.setOnGround(true));
        // A charge is judged on its first tick only.
        this.player.setOnGround(false);
        this.server.tickServer();
        // Two full steps of -1.5: being airborne on the second tick brought no reset.
        assertEquals(-3, seen.getY());

        assertEquals(-1.5, this.fly(new WindCharge(this.level, null)).getY());
        assertEquals(-1.5, this.fly(new WindCharge(new Level(), this.player)).getY());
    }

    @Test
    void resetWithoutSoundIsCappedUpward() throws Exception {
        this.start("{\"soundEnabled\": false, \"requireFalling\": false, \"minFallVelocity\": 1.0, \"verticalBrakeMultiplier\": 1.0}");
        this.player.setDeltaMovement(0, 0.8, 0);
        assertTrue(this.throwCharge().isRemoved());
        assertEquals("(0.0, 0.45, 0.0)", this.player.getDeltaMovement() + "");
        assertTrue(this.level.sounds.isEmpty());
    }

    @Test
    void carryoverRules() throws Exception {
        this.start("{}");
        this.throwCharge();
        assertEquals(BRAKED, this.landPearl());

        this.start("{\"momentumCarryoverEnabled\": true, \"momentumTimeoutMs\": 0}");
        this.throwCharge();
        // With a zero timeout, five milliseconds is enough for the saved momentum to lapse, so the
        // pearl leaves the braked velocity.
        Thread.sleep(5);
        assertEquals(BRAKED, this.landPearl());

        this.start("{\"momentumCarryoverEnabled\": true, \"carryHorizontalMomentum\": false, \"carryVerticalMomentum\": false, \"carryFallDistance\": false}");
        this.throwCharge();
        assertEquals(BRAKED, this.landPearl());
        assertEquals(0, this.player.fallDistance);
    }
}
