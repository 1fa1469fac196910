// Stand-in for the Paper server: a world of plain generated ground with blocks that can be changed.
package org.bukkit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;

public class World {
    public enum Environment { NORMAL, NETHER, THE_END }

    private final String name;
    private final Environment environment;
    private final int minHeight;
    private final int maxHeight;
    private final int surface;
    private final Map<List<Integer>, Material> changed = new ConcurrentHashMap<>();

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
        this.minHeight = environment == Environment.NORMAL ? -64 : 0;
        this.maxHeight = environment == Environment.NORMAL ? 320 : 256;
        this.surface = environment == Environment.THE_END ? 60 : 64;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /**
     * Unchanged blocks follow a flat pattern by height alone, unlike real terrain: bedrock at the
     * floor and the nether roof, then ground up to the surface, and air above it.
     */
    public Material getType(int x, int y, int z) {
        Material type = changed.get(List.of(x, y, z));
        if (type != null) {
            return type;
        }
        boolean roof = environment == Environment.NETHER && y >= 123 && y <= 127;
        if (y == minHeight || roof) {
            return Material.BEDROCK;
        }
        if (y < minHeight || y > surface) {
            return Material.AIR;
        }
        return switch (environment) {
            case NORMAL -> y == surface ? Material.GRASS_BLOCK : Material.STONE;
            case NETHER -> Material.NETHERRACK;
            case THE_END -> Material.END_STONE;
        };
    }

    public void setType(int x, int y, int z, Material type) {
        changed.put(List.of(x, y, z), type);
    }

    public Chunk getChunkAt(int x, int z) {
        if (!Bukkit.isPrimaryThread()) {
            throw new IllegalStateException("Asynchronous chunk load!");
        }
        return new Chunk(this, x, z);
    }

    public CompletableFuture<Chunk> getChunkAtAsync(int x, int z, boolean generate) {
        CompletableFuture<Chunk> future = new CompletableFuture<>();
        // The generate flag is ignored, and the future completes only on the next scheduler tick.
        Bukkit.getScheduler().runTask(null, () -> future.complete(getChunkAt(x, z)));
        return future;
    }
}
