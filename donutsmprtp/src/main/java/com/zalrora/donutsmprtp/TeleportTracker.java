/*
 * Runs a per-player countdown before a random teleport. start checks the dimension is enabled and
 * its world loaded, picks the origin (the location recorded when the menu opened, else the current
 * one), starts the safe-location search at once and schedules a tick every 20 ticks. Each tick
 * plays a rising note and shows the seconds left; leaving the origin's world or moving too far
 * from it cancels the session. At zero the timer stops and the session turns to searching, where
 * movement no longer cancels; when the location future completes, complete runs on the main thread
 * and teleports only if that session is still the player's current one.
 */
package com.zalrora.donutsmprtp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitTask;

public final class TeleportTracker implements Listener {
    private final DonutSmpRtpPlugin plugin;
    /**
     * Origins captured by recordMenuOrigin and consumed by start, so the movement radius is
     * measured from where the player stood when the menu opened; the location is cloned when
     * stored.
     */
    private final Map<UUID, Location> menuOrigins = new HashMap<>();
    private final Map<UUID, TeleportSession> sessions = new HashMap<>();

    public TeleportTracker(DonutSmpRtpPlugin plugin) {
        this.plugin = plugin;
    }

    public void recordMenuOrigin(Player player) {
        menuOrigins.put(player.getUniqueId(), player.getLocation().clone());
    }

    public void start(Player player, RtpDimension dimension) {
        // Drops any running session first so a player never has two timers; false keeps the menu
        // origin for use below.
        cancel(player, false);
        DimensionSettings settings = plugin.configManager().settings(dimension);
        if (!settings.enabled()) {
            player.sendMessage(Text.error("Random teleport is disabled for " + dimension.displayName() + "."));
            return;
        }

        if (plugin.configManager().world(dimension) == null) {
            player.sendMessage(Text.error("The world for " + dimension.displayName() + " is not loaded."));
            return;
        }

        Location origin = menuOrigins.remove(player.getUniqueId());
        if (origin == null) {
            origin = player.getLocation().clone();
        }

        // The location search starts now and runs alongside the countdown.
        TeleportSession session = new TeleportSession(origin, dimension, plugin.configManager().countdownSeconds(), plugin.teleportUtility().findSafeLocation(dimension));
        sessions.put(player.getUniqueId(), session);

        // Delay 0 and period 20 make the first tick immediate. With a countdown of 5, ticks show
        // 5, 4, 3, 2, 1 and the sixth tick, at 0, begins the teleport.
        BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, () -> tick(player), 0L, 20L);
        session.task(task);
    }

    public void shutdown() {
        // Stops every timer; sessions waiting on a search are also cleared, so their later
        // completion fails the identity check in complete and does nothing.
        for (TeleportSession session : sessions.values()) {
            if (session.task() != null) {
                session.task().cancel();
            }
        }
        sessions.clear();
        menuOrigins.clear();
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        TeleportSession session = sessions.get(event.getPlayer().getUniqueId());
        // Once the countdown ends, movement while the location is awaited is ignored.
        if (session == null || session.searching()) {
            return;
        }

        // A move with no destination is treated as moving away.
        if (event.getTo() == null || hasMovedTooFar(event.getPlayer(), session)) {
            cancelForMovement(event.getPlayer());
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        cancel(event.getPlayer(), false);
        menuOrigins.remove(event.getPlayer().getUniqueId());
    }

    private void tick(Player player) {
        TeleportSession session = sessions.get(player.getUniqueId());
        if (session == null) {
            return;
        }

        // A session whose player went offline is dropped without messages.
        if (!player.isOnline()) {
            cancel(player, false);
            return;
        }

        if (!session.searching() && hasMovedTooFar(player, session)) {
            cancelForMovement(player);
            return;
        }

        int seconds = session.remaining();
        if (seconds > 0) {
            // Pitch rises by 0.12 per second elapsed: with a countdown of 5, it is 0.85 at 5
            // seconds left and 0.85 + 4 × 0.12 = 1.33 at 1.
            float pitch = 0.85F + ((plugin.configManager().countdownSeconds() - seconds) * 0.12F);
            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, SoundCategory.MASTER, 1.0F, pitch);
            Text.actionBar(player, Text.small("Teleporting in ", ChatColor.GRAY) + Text.small(seconds + "s", ChatColor.AQUA));
            session.remaining(seconds - 1);
            return;
        }

        // The repeating timer is stopped here, but the session stays registered until complete
        // removes it.
        if (session.task() != null) {
            session.task().cancel();
        }
        Text.actionBar(player, Text.small("TELEPORTING!", ChatColor.AQUA));
        session.searching(true);
        // The future may complete on another thread, so the result is passed back to the main
        // thread before touching the player.
        session.locationFuture().thenAccept(location -> plugin.getServer().getScheduler().runTask(plugin, () -> complete(player, session, location)));
    }

    private void complete(Player player, TeleportSession session, Location location) {
        // Two-argument remove succeeds only if this exact session is still registered, so a
        // restarted or cancelled countdown turns this stale completion into a no-op.
        if (!sessions.remove(player.getUniqueId(), session) || !player.isOnline()) {
            return;
        }

        if (location == null) {
            player.sendMessage(Text.error("Could not find a safe random location. Please try again."));
            Text.actionBar(player, "");
            return;
        }

        // Clears fall distance and grants at least 60 no-damage ticks before the move; fall
        // distance is cleared again after a successful teleport.
        player.setFallDistance(0.0F);
        player.setNoDamageTicks(Math.max(player.getNoDamageTicks(), 60));
        // The platform teleport reports success asynchronously; the outcome message is sent back
        // on the main thread.
        plugin.platform().teleport(player, location).thenAccept(success -> plugin.getServer().getScheduler().runTask(plugin, () -> {
            if (success) {
                player.setFallDistance(0.0F);
                player.sendMessage(Text.success("You teleported to a random location"));
            } else {
                player.sendMessage(Text.error("Teleport failed. Please try again."));
            }
            Text.actionBar(player, "");
        }));
    }

    private void cancelForMovement(Player player) {
        cancel(player, true);
        player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, SoundCategory.MASTER, 1.0F, 0.75F);
        player.sendMessage(Text.error("Teleportation canceled because you moved!"));
        Text.actionBar(player, "");
    }

    /**
     * Compares squared distances to skip a square root: with a threshold of 3, a squared distance
     * of 9 or more cancels. A null world, or any world other than the origin's, also counts as too
     * far.
     */
    private boolean hasMovedTooFar(Player player, TeleportSession session) {
        Location current = player.getLocation();
        return current.getWorld() == null
            || !current.getWorld().equals(session.origin().getWorld())
            || session.origin().distanceSquared(current) >= Math.pow(plugin.configManager().moveCancelDistance(), 2.0);
    }

    /**
     * Removes and stops the session; removeOrigin also discards the recorded menu origin.
     */
    private void cancel(Player player, boolean removeOrigin) {
        TeleportSession session = sessions.remove(player.getUniqueId());
        if (session != null && session.task() != null) {
            session.task().cancel();
        }
        if (removeOrigin) {
            menuOrigins.remove(player.getUniqueId());
        }
    }

    /**
     * Mutable per-player countdown state; remaining counts down once per tick, task is set right
     * after scheduling, and searching marks that the countdown is over and only the location
     * lookup remains.
     */
    private static final class TeleportSession {
        private final Location origin;
        private final RtpDimension dimension;
        private final CompletableFuture<Location> locationFuture;
        private int remaining;
        private BukkitTask task;
        private boolean searching;

        private TeleportSession(Location origin, RtpDimension dimension, int remaining, CompletableFuture<Location> locationFuture) {
            this.origin = origin;
            this.dimension = dimension;
            this.remaining = remaining;
            this.locationFuture = locationFuture;
        }

        private Location origin() {
            return origin;
        }

        private RtpDimension dimension() {
            return dimension;
        }

        private CompletableFuture<Location> locationFuture() {
            return locationFuture;
        }

        private int remaining() {
            return remaining;
        }

        private void remaining(int remaining) {
            this.remaining = remaining;
        }

        private BukkitTask task() {
            return task;
        }

        private void task(BukkitTask task) {
            this.task = task;
        }

        private boolean searching() {
            return searching;
        }

        private void searching(boolean searching) {
            this.searching = searching;
        }
    }
}
