/*
 * Runs one scene by hand and prints what happened. Starting the server has the loader create and
 * initialize the mod. A player falling fast above a single block then throws a wind charge for one
 * tick, and then lands an ender pearl on that block in a second tick.
 */
package com.zentelio.fabric;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.projectile.hurtingprojectile.windcharge.WindCharge;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;

/** Plays the host: the server loads the mod; a falling player throws a wind charge, then a pearl. */
public final class Example {
    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer();
        server.start();
        ServerLevel level = server.overworld();
        level.solidBlocks.add(List.of(0, 64, 0));
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(0.5, 100, 0.5);
        player.setDeltaMovement(0.4, -1, 0);
        player.fallDistance = 30;
        player.setXRot(80);
        level.addFreshEntity(player);

        WindCharge charge = new WindCharge(level, player);
        charge.setPos(0.5, 100, 0.5);
        charge.setDeltaMovement(0, -1.5, 0);
        level.addFreshEntity(charge);
        server.tickServer();
        System.out.println("Wind charge: velocity " + player.getDeltaMovement() + ", fall distance " + player.fallDistance
            + ", charge flew: " + (charge.getY() != 100) + ", sounds: " + level.sounds);

        ThrownEnderpearl pearl = new ThrownEnderpearl(level, player);
        pearl.setPos(0.5, 99, 0.5);
        // From y 99 at 50 blocks a tick, the path ends at y 49 and crosses the block at y 64, so
        // the pearl lands within this one tick.
        pearl.setDeltaMovement(0, -50, 0);
        level.addFreshEntity(pearl);
        server.tickServer();
        System.out.println("Pearl landed: velocity " + player.getDeltaMovement() + ", fall distance " + player.fallDistance);
    }
}
