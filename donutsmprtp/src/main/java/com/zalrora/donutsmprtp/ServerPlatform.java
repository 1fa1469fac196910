/*
 * Wraps chunk loading and player teleporting in futures, so callers work the same way on Paper and
 * on plain Bukkit.
 */
package com.zalrora.donutsmprtp;

import java.util.concurrent.CompletableFuture;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public interface ServerPlatform {
    String name();

    CompletableFuture<Void> loadChunk(World world, int chunkX, int chunkZ);

    CompletableFuture<Boolean> teleport(Player player, Location location);
}
