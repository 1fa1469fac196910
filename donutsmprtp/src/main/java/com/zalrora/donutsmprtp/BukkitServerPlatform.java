/*
 * Runs chunk loads and teleports on the server's main thread and reports each outcome through a
 * future that callers can chain on. Both operations go through runOnMainThread, which runs the
 * work at once on the primary thread and otherwise schedules it for a later tick.
 */
package com.zalrora.donutsmprtp;

import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class BukkitServerPlatform implements ServerPlatform {
    protected final DonutSmpRtpPlugin plugin;

    public BukkitServerPlatform(DonutSmpRtpPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String name() {
        return "Spigot/Bukkit";
    }

    @Override
    public CompletableFuture<Void> loadChunk(World world, int chunkX, int chunkZ) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        // getChunkAt is called only for its loading side effect, and the future completes with
        // null once it returns.
        Runnable load = () -> {
            try {
                world.getChunkAt(chunkX, chunkZ);
                future.complete(null);
            } catch (Throwable throwable) {
                future.completeExceptionally(throwable);
            }
        };

        runOnMainThread(load);
        return future;
    }

    @Override
    public CompletableFuture<Boolean> teleport(Player player, Location location) {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        // A thrown error completes the future exceptionally, so waiting callers see the failure
        // instead of a pending future.
        runOnMainThread(() -> {
            try {
                future.complete(player.teleport(location));
            } catch (Throwable throwable) {
                future.completeExceptionally(throwable);
            }
        });
        return future;
    }

    protected void runOnMainThread(Runnable runnable) {
        // Called from the main thread, the returned future is already complete.
        if (Bukkit.isPrimaryThread()) {
            runnable.run();
        } else {
            Bukkit.getScheduler().runTask(plugin, runnable);
        }
    }
}
