// Stand-in for the Paper server: sound categories.
package org.bukkit;

/**
 * Only MASTER here; Bukkit also has categories such as MUSIC and WEATHER.
 */
public enum SoundCategory {
    MASTER
}
