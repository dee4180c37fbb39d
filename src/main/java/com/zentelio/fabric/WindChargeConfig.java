/*
 * Loads the tuning values for the wind-charge reset and momentum carryover from a pretty-printed
 * JSON file named after the mod ID in the Fabric config directory. load starts from the field
 * defaults and replaces them with the parsed file when there is one. sanitize then clamps the
 * numeric ranges, and the result is written back to the file. Any IO or parse failure, including a
 * failure on that write, discards whatever was read and returns a fresh default instance.
 */
package com.zentelio.fabric;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

final class WindChargeConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    boolean enabled = true;
    boolean requireAirborne = true;
    boolean requireFalling = true;
    /**
     * Vertical velocity in blocks per tick that a player must be falling faster than: canActivate
     * rejects any velocity above this, so -0.25 needs a descent of more than 0.25 per tick.
     */
    double minFallVelocity = -0.25D;
    /**
     * Pitch in degrees, where 90 is straight down; canActivate needs at least this much downward
     * look.
     */
    float minPitchDown = 55.0F;
    double minGroundDistance = 10.0D;
    long cooldownMs = 400L;

    double verticalBrakeMultiplier = 0.25D;
    double minUpwardVelocity = 0.12D;
    double maxUpwardVelocity = 0.45D;
    double horizontalMultiplier = 0.85D;

    boolean soundEnabled = true;
    float soundVolume = 1.0F;
    float soundPitch = 0.67F;

    boolean momentumCarryoverEnabled = false;
    long momentumTimeoutMs = 10_000L;
    boolean carryHorizontalMomentum = true;
    boolean carryVerticalMomentum = true;
    boolean carryFallDistance = true;

    static WindChargeConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(ZenteLioFabric.MOD_ID + ".json");
        WindChargeConfig config = new WindChargeConfig();

        try {
            Files.createDirectories(path.getParent());
            if (Files.exists(path)) {
                WindChargeConfig loaded = GSON.fromJson(Files.readString(path), WindChargeConfig.class);
                // Gson yields null for empty content, and in that case the defaults are kept.
                if (loaded != null) {
                    config = loaded;
                }
            }
            config.sanitize();
            // Write back so missing or corrected values end up in the file
            Files.writeString(path, GSON.toJson(config));
        } catch (IOException | RuntimeException exception) {
            ZenteLioFabric.LOGGER.warn("Could not load {}.json; using defaults", ZenteLioFabric.MOD_ID, exception);
            config = new WindChargeConfig();
        }

        return config;
    }

    private void sanitize() {
        minPitchDown = (float) clamp(minPitchDown, -90.0D, 90.0D);
        minGroundDistance = Math.max(0.0D, minGroundDistance);
        cooldownMs = Math.max(0L, cooldownMs);
        verticalBrakeMultiplier = clamp(verticalBrakeMultiplier, 0.0D, 1.0D);
        minUpwardVelocity = clamp(minUpwardVelocity, -0.2D, 1.0D);
        // This depends on minUpwardVelocity being clamped first, because it becomes the lower
        // bound here: with a minimum of 0.5 and a maximum of 0.3, the maximum is raised to 0.5.
        maxUpwardVelocity = clamp(maxUpwardVelocity, minUpwardVelocity, 1.0D);
        horizontalMultiplier = clamp(horizontalMultiplier, 0.0D, 1.0D);
        soundVolume = Math.max(0.0F, soundVolume);
        soundPitch = Math.max(0.0F, soundPitch);
        momentumTimeoutMs = Math.max(0L, momentumTimeoutMs);
    }

    private static double clamp(double value, double minimum, double maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
