/*
 * Loads per-dimension teleport bounds and teleport timing values from the plugin config into
 * memory, writes one dimension back on demand, and resolves which loaded world a dimension means.
 * load must run first: before it the map is empty, so settings returns null, world and
 * saveDimension throw, and the timing values read zero. Each load replaces every entry with a new
 * DimensionSettings, so instances fetched earlier no longer track the stored state.
 */
package com.zalrora.donutsmprtp;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

public final class RtpConfigManager {
    private final DonutSmpRtpPlugin plugin;
    /**
     * After load, holds exactly one entry per RtpDimension constant.
     */
    private final Map<RtpDimension, DimensionSettings> settings = new EnumMap<>(RtpDimension.class);
    private int countdownSeconds;
    private double moveCancelDistance;
    private int maxLocationAttempts;

    public RtpConfigManager(DonutSmpRtpPlugin plugin) {
        this.plugin = plugin;
    }

    public void load() {
        // saveDefaultConfig writes the bundled file only when none exists, and reloadConfig then
        // rereads disk so edits made since startup apply.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        FileConfiguration config = plugin.getConfig();
        for (RtpDimension dimension : RtpDimension.values()) {
            String path = "dimensions." + dimension.key();
            // Missing keys fall back to defaults: ±5000 on X and Z, and Y 32–120 for the nether or
            // 0–320 otherwise. For example, an end section without min-y yields 0.
            settings.put(dimension, new DimensionSettings(
                    config.getBoolean(path + ".enabled", true),
                    config.getString(path + ".world", defaultWorldName(dimension)),
                    config.getInt(path + ".min-x", -5000),
                    config.getInt(path + ".max-x", 5000),
                    config.getInt(path + ".min-z", -5000),
                    config.getInt(path + ".max-z", 5000),
                    config.getInt(path + ".min-y", dimension == RtpDimension.NETHER ? 32 : 0),
                    config.getInt(path + ".max-y", dimension == RtpDimension.NETHER ? 120 : 320)
            ));
        }
        countdownSeconds = config.getInt("teleport.countdown-seconds", 5);
        moveCancelDistance = config.getDouble("teleport.move-cancel-distance", 2.0D);
        maxLocationAttempts = config.getInt("teleport.max-location-attempts", 80);
    }

    public DimensionSettings settings(RtpDimension dimension) {
        return settings.get(dimension);
    }

    public int countdownSeconds() {
        return countdownSeconds;
    }

    public double moveCancelDistance() {
        return moveCancelDistance;
    }

    public int maxLocationAttempts() {
        return maxLocationAttempts;
    }

    /**
     * Writes all eight values of one dimension into the in-memory config and saves the whole file,
     * so other sections are saved as they currently stand in memory.
     */
    public void saveDimension(RtpDimension dimension) {
        DimensionSettings dimensionSettings = settings.get(dimension);
        String path = "dimensions." + dimension.key();
        FileConfiguration config = plugin.getConfig();
        config.set(path + ".enabled", dimensionSettings.enabled());
        config.set(path + ".world", dimensionSettings.worldName());
        config.set(path + ".min-x", dimensionSettings.minX());
        config.set(path + ".max-x", dimensionSettings.maxX());
        config.set(path + ".min-z", dimensionSettings.minZ());
        config.set(path + ".max-z", dimensionSettings.maxZ());
        config.set(path + ".min-y", dimensionSettings.minY());
        config.set(path + ".max-y", dimensionSettings.maxY());
        plugin.saveConfig();
    }

    /**
     * Prefers the world with the configured name. If no world by that name is loaded, it takes the
     * first loaded world whose environment matches, and returns null if none does.
     */
    public World world(RtpDimension dimension) {
        DimensionSettings dimensionSettings = settings(dimension);
        World configuredWorld = Bukkit.getWorld(dimensionSettings.worldName());
        if (configuredWorld != null) {
            return configuredWorld;
        }
        for (World world : Bukkit.getWorlds()) {
            if (world.getEnvironment() == dimension.environment()) {
                return world;
            }
        }
        return null;
    }

    private String defaultWorldName(RtpDimension dimension) {
        return switch (dimension) {
            case OVERWORLD -> "world";
            case NETHER -> "world_nether";
            case END -> "world_the_end";
        };
    }
}
