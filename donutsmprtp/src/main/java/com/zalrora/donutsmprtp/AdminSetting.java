/*
 * Names the six editable coordinate bounds of a dimension. Each bound carries a display label, the
 * key it has inside a dimension's config section, and an item icon.
 */
package com.zalrora.donutsmprtp;

import org.bukkit.Material;

public enum AdminSetting {
    MIN_X("Minimum X", "min-x", Material.COMPASS),
    MAX_X("Maximum X", "max-x", Material.COMPASS),
    MIN_Z("Minimum Z", "min-z", Material.RECOVERY_COMPASS),
    MAX_Z("Maximum Z", "max-z", Material.RECOVERY_COMPASS),
    MIN_Y("Minimum Y", "min-y", Material.LADDER),
    MAX_Y("Maximum Y", "max-y", Material.SCAFFOLDING);

    private final String displayName;
    /**
     * Matches the suffix RtpConfigManager reads and writes after "dimensions.<key>.", e.g. MIN_Y
     * maps to "min-y".
     */
    private final String configKey;
    private final Material icon;

    AdminSetting(String displayName, String configKey, Material icon) {
        this.displayName = displayName;
        this.configKey = configKey;
        this.icon = icon;
    }

    public String displayName() {
        return displayName;
    }

    public String configKey() {
        return configKey;
    }

    public Material icon() {
        return icon;
    }
}
