// Stand-in for the Paper server: a player-like entity that can click in a menu.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Declares no methods, unlike Bukkit's HumanEntity.
 */
public interface HumanEntity extends CommandSender {
}
