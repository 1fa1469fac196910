/*
 * Clears a player's fall distance on any uncancelled teleport, so height fallen beforehand doesn't
 * carry past it.
 */
package com.zalrora.donutsmprtp;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public final class TeleportListener implements Listener {
    @EventHandler
    public void onTeleport(PlayerTeleportEvent event) {
        if (event.isCancelled()) {
            return;
        }
        event.getPlayer().setFallDistance(0.0F);
    }
}
