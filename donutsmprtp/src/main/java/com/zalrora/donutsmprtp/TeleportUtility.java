/*
 * Finds a random safe teleport spot for a dimension without blocking the server thread.
 * findSafeLocation hands a fresh future to attempt. attempt picks coordinates off-thread, loads
 * their chunk through the platform, then checks blocks on the main thread. Each rejected candidate
 * or failed chunk load uses one attempt, and the future completes with null at the configured
 * limit or when the world is missing.
 */
package com.zalrora.donutsmprtp;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public final class TeleportUtility {
    private final DonutSmpRtpPlugin plugin;

    public TeleportUtility(DonutSmpRtpPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * The future holds a Location, or null when no spot was found, so callers must check for null.
     */
    public CompletableFuture<Location> findSafeLocation(RtpDimension dimension) {
        CompletableFuture<Location> result = new CompletableFuture<>();
        attempt(dimension, result, 0);
        return result;
    }

    // Picks a random candidate, loads its chunk and validates it on the main thread,
    // retrying until a safe spot is found or the attempt limit is reached (then completes with null).
    private void attempt(RtpDimension dimension, CompletableFuture<Location> result, int attempt) {
        // Stops a retry chain once the future has already been completed.
        if (result.isDone()) {
            return;
        }

        // The limit is read again on every attempt; a limit of zero or less completes with null
        // before any candidate is tried.
        int maxAttempts = plugin.configManager().maxLocationAttempts();
        if (attempt >= maxAttempts) {
            result.complete(null);
            return;
        }

        DimensionSettings settings = plugin.configManager().settings(dimension);
        World world = plugin.configManager().world(dimension);
        if (world == null) {
            result.complete(null);
            return;
        }

        CompletableFuture.supplyAsync(() -> randomCandidate(settings)).thenAccept(candidate -> {
            // The arithmetic shift floor-divides by 16, so x = 35 gives chunk 2 and x = -1 gives
            // chunk -1.
            int chunkX = candidate.x() >> 4;
            int chunkZ = candidate.z() >> 4;

            plugin.platform().loadChunk(world, chunkX, chunkZ).whenComplete((ignored, throwable) -> {
                // Block checks and further attempts run on the main server thread; a failed chunk
                // load counts as one used attempt.
                plugin.getServer().getScheduler().runTask(plugin, () -> {
                    if (throwable != null) {
                        attempt(dimension, result, attempt + 1);
                        return;
                    }

                    Location safeLocation = validateCandidate(world, settings, candidate.x(), candidate.z());
                    if (safeLocation != null) {
                        result.complete(safeLocation);
                    } else {
                        attempt(dimension, result, attempt + 1);
                    }
                });
            });
        });
    }

    private Candidate randomCandidate(DimensionSettings settings) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // Bounds are put in order so reversed config values still work. nextInt's exclusive upper
        // bound is widened by one, so bounds -100 and 100 yield -100 to 100 inclusive.
        int minX = Math.min(settings.minX(), settings.maxX());
        int maxX = Math.max(settings.minX(), settings.maxX());
        int minZ = Math.min(settings.minZ(), settings.maxZ());
        int maxZ = Math.max(settings.minZ(), settings.maxZ());
        return new Candidate(random.nextInt(minX, maxX + 1), random.nextInt(minZ, maxZ + 1));
    }

    private Location validateCandidate(World world, DimensionSettings settings, int x, int z) {
        // The lower bound never drops below zero or the world floor. The upper bound stays two
        // below the height limit so the head block fits: a limit of 320 gives at most 318.
        int minY = Math.max(Math.max(settings.minY(), world.getMinHeight()), 0);
        int maxY = Math.min(settings.maxY(), world.getMaxHeight() - 2);
        if (maxY <= minY) {
            return null;
        }

        // Scanning downward returns the highest standing spot; the player is centred on the block
        // with a random yaw and a level pitch.
        for (int y = maxY; y >= minY; y--) {
            Block feet = world.getBlockAt(x, y, z);
            Block head = feet.getRelative(BlockFace.UP);
            Block ground = feet.getRelative(BlockFace.DOWN);

            if (isSafeBody(feet) && isSafeBody(head) && isSafeGround(ground)) {
                return new Location(world, x + 0.5D, y, z + 0.5D, ThreadLocalRandom.current().nextFloat(360.0F), 0.0F);
            }
        }

        return null;
    }

    private boolean isSafeBody(Block block) {
        Material type = block.getType();
        return block.isPassable()
                && !block.isLiquid()
                && type != Material.WATER
                && type != Material.LAVA
                && type != Material.POWDER_SNOW
                && type != Material.FIRE
                && type != Material.SOUL_FIRE;
    }

    /**
     * Ground must be solid; blocks that hurt on contact and bedrock are refused.
     */
    private boolean isSafeGround(Block block) {
        Material type = block.getType();
        if (!type.isSolid() || block.isLiquid()) {
            return false;
        }

        return type != Material.WATER
                && type != Material.LAVA
                && type != Material.CACTUS
                && type != Material.MAGMA_BLOCK
                && type != Material.CAMPFIRE
                && type != Material.SOUL_CAMPFIRE
                && type != Material.FIRE
                && type != Material.SOUL_FIRE
                && type != Material.POWDER_SNOW
                && type != Material.BEDROCK;
    }

    private record Candidate(int x, int z) {
    }
}
