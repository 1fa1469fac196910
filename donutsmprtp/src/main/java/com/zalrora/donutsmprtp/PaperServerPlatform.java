/*
 * Uses Paper's asynchronous chunk loading and teleport, found by reflection, so the plugin still
 * runs on servers that lack them. detect returns this class only when both methods exist. Each
 * call invokes the reflected method and adapts its future. If the invocation throws, or its result
 * is not a future, the superclass's main-thread Bukkit behaviour is used instead.
 */
package com.zalrora.donutsmprtp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public final class PaperServerPlatform extends BukkitServerPlatform {
    private final Method getChunkAtAsync;
    private final Method teleportAsync;

    private PaperServerPlatform(DonutSmpRtpPlugin plugin, Method getChunkAtAsync, Method teleportAsync) {
        super(plugin);
        this.getChunkAtAsync = getChunkAtAsync;
        this.teleportAsync = teleportAsync;
    }

    public static ServerPlatform detect(DonutSmpRtpPlugin plugin) {
        try {
            // If either lookup fails it throws NoSuchMethodException, and the whole platform falls
            // back to plain Bukkit.
            Method chunkMethod = World.class.getMethod("getChunkAtAsync", int.class, int.class, boolean.class);
            Method teleportMethod = Player.class.getMethod("teleportAsync", Location.class);
            return new PaperServerPlatform(plugin, chunkMethod, teleportMethod);
        } catch (NoSuchMethodException exception) {
            return new BukkitServerPlatform(plugin);
        }
    }

    @Override
    public String name() {
        return "Paper";
    }

    @Override
    public CompletableFuture<Void> loadChunk(World world, int chunkX, int chunkZ) {
        try {
            // Passing true asks Paper to generate the chunk if it does not exist yet.
            Object result = getChunkAtAsync.invoke(world, chunkX, chunkZ, true);
            if (result instanceof CompletableFuture<?> future) {
                // The loaded chunk is dropped so the result fits the Void contract. A failure
                // inside Paper's future passes through unchanged.
                return future.thenApply(chunk -> null);
            }
        } catch (IllegalAccessException | InvocationTargetException exception) {
            // This is logged at FINE, so the fallback does not show at the default log level.
            plugin.getLogger().fine("Paper async chunk loading failed; falling back to Bukkit chunk loading.");
        }

        return super.loadChunk(world, chunkX, chunkZ);
    }

    @Override
    public CompletableFuture<Boolean> teleport(Player player, Location location) {
        try {
            Object result = teleportAsync.invoke(player, location);
            if (result instanceof CompletableFuture<?> future) {
                // The cast turns Paper's completion value into the Boolean that the interface
                // promises.
                return future.thenApply(Boolean.class::cast);
            }
        } catch (IllegalAccessException | InvocationTargetException exception) {
            plugin.getLogger().fine("Paper async teleport failed; falling back to Bukkit teleport.");
        }

        return super.teleport(player, location);
    }
}
