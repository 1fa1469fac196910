// Stand-in for the Paper server: the sounds the plug-in plays.
package org.bukkit;

/**
 * Only two sounds here; Bukkit defines hundreds.
 */
public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, ENTITY_VILLAGER_NO
}
