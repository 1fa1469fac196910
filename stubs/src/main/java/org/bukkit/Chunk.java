// Stand-in for the Paper server: a loaded 16x16 column of a world.
package org.bukkit;

/**
 * A record here; Bukkit's Chunk is an interface with getX, getZ and getWorld.
 */
public record Chunk(World world, int x, int z) {
}
