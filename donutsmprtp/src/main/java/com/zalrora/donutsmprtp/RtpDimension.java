/*
 * Lists the three dimensions covered, each with a config key, label, icon material, Bukkit world
 * environment and rtpSlot number. RtpConfigManager uses key to build "dimensions.<key>" and
 * environment to pick a fallback world.
 */
package com.zalrora.donutsmprtp;

import org.bukkit.Material;
import org.bukkit.World;

public enum RtpDimension {
    OVERWORLD("overworld", "OVERWORLD", Material.GRASS_BLOCK, World.Environment.NORMAL, 11),
    NETHER("nether", "NETHER", Material.NETHERRACK, World.Environment.NETHER, 13),
    END("end", "END", Material.END_STONE, World.Environment.THE_END, 15);

    private final String key;
    private final String displayName;
    private final Material icon;
    private final World.Environment environment;
    private final int rtpSlot;

    RtpDimension(String key, String displayName, Material icon, World.Environment environment, int rtpSlot) {
        this.key = key;
        this.displayName = displayName;
        this.icon = icon;
        this.environment = environment;
        this.rtpSlot = rtpSlot;
    }

    public String key() {
        return key;
    }

    public String displayName() {
        return displayName;
    }

    public Material icon() {
        return icon;
    }

    public World.Environment environment() {
        return environment;
    }

    public int rtpSlot() {
        return rtpSlot;
    }

    /**
     * Matches ignoring case, e.g. "Nether" gives NETHER. Returns null for unknown or null input,
     * since equalsIgnoreCase is false for null.
     */
    public static RtpDimension fromKey(String key) {
        for (RtpDimension dimension : values()) {
            if (dimension.key.equalsIgnoreCase(key)) {
                return dimension;
            }
        }
        return null;
    }
}
