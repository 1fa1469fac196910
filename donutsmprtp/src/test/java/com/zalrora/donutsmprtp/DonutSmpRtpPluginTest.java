/*
 * End-to-end checks of the random-teleport plug-in, driven through ServerTestBase. Each test types
 * commands or menu clicks as the one player, advances the server tick by tick, and then asserts on
 * three things: the lines collected in shown, the player's location and the config.yml on disk.
 * The last test calls BukkitServerPlatform directly to see when its work completes.
 */
package com.zalrora.donutsmprtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

class DonutSmpRtpPluginTest extends ServerTestBase {
    @Test
    void enablingWritesTheDefaultsAndDisablingCancelsCountdowns() throws Exception {
        // The default countdown of 5 is written to config.yml on enable, matching the "Teleporting
        // in 5s" line waited for below.
        assertEquals(5, saved("teleport.countdown-seconds"));
        // This uses contains, not saw, so the console line must match exactly, with no
        // small-capital conversion.
        assertTrue(shown.contains("[DonutSmpRtp] Using Paper compatibility mode."));
        console("/rtp overworld");
        tickUntil("Teleporting in 5s");
        // Disabling right after the first countdown line must stop the task. 150 ticks is past a
        // 5-second countdown at Minecraft's 20 ticks a second, yet the 4s line never comes.
        plugin.onDisable();
        ticks(150);
        assertFalse(saw("Teleporting in 4s"));
    }

    @Test
    void rtpOpensTheMenuAndMeasuresMovesFromWhereItWasTyped() throws Exception {
        console("/rtp");
        Inventory menu = player.getOpenInventory().getTopInventory();
        assertTrue(saw("RANDOM TELEPORT"));
        // The 27-slot menu holds the three dimensions at 11, 13 and 15. Slot 13 is the nether
        // clicked in aClickOnADimensionCountsDownAndTeleportsToASafeSpot.
        assertEquals(27, menu.getSize());
        assertEquals(Material.GRASS_BLOCK, menu.getItem(11).getType());
        assertEquals(Material.NETHERRACK, menu.getItem(13).getType());
        assertEquals(Material.END_STONE, menu.getItem(15).getType());
        assertTrue(player.click(0).isCancelled());

        // The 1.5-block move comes before the click. The later 1-block move alone is short of the
        // 2 blocks that cancel in RulesTest, so the cancel shows distance is counted from where
        // /rtp was typed.
        console("move 0 0 1.5", "click 11", "move 0 0 1");
        tickUntil("Teleportation canceled because you moved!");
    }

    @Test
    void rtpWithADimensionStartsItsTeleport() throws Exception {
        console("/rtp end");
        tickUntil("You teleported to a random location");
        assertEquals("world_the_end", player.getLocation().getWorld().getName());

        shown.clear();
        console("/rtp end");
        tickUntil("TELEPORTING!");
        // This is typed mid-countdown in the end. tickUntil stops at the first landing line since
        // the clear, so the end teleport must not land first for the world check to pass.
        console("/rtp overworld");
        tickUntil("You teleported to a random location");
        assertEquals("world", player.getLocation().getWorld().getName());
    }

    @Test
    void aClickOnADimensionCountsDownAndTeleportsToASafeSpot() throws Exception {
        console("/rtp", "click 13");
        tickUntil("You teleported to a random location");
        assertTrue(saw("Teleporting in 5s") && saw("TELEPORTING!"));
        assertTrue(shown.contains("[sound] BLOCK_NOTE_BLOCK_PLING pitch 0.85"));
        Location spot = player.getLocation();
        World nether = spot.getWorld();
        // Block coordinates of the landing spot. x and z are floored because they may be negative;
        // y lies in 32..120, so a plain cast equals the floor.
        int x = (int) Math.floor(spot.getX());
        int y = (int) spot.getY();
        int z = (int) Math.floor(spot.getZ());
        assertEquals("world_nether", nether.getName());
        // The nether defaults bound the spot, matching the Minimum X of -5000 and Maximum Y of 120
        // rows checked in adminrtpShowsEachDimensionsRow.
        assertTrue(Math.abs(x) <= 5000 && Math.abs(z) <= 5000 && y >= 32 && y <= 120);
        // A landing at y 70 needs block 69 solid and blocks 70 and 71 passable for feet and head.
        assertTrue(nether.getBlockAt(x, y - 1, z).getType().isSolid());
        assertTrue(nether.getBlockAt(x, y, z).isPassable() && nether.getBlockAt(x, y + 1, z).isPassable());
    }

    @Test
    void movingOrQuittingCancelsTheCountdown() throws Exception {
        console("/rtp overworld");
        tickUntil("Teleporting in 4s");
        console("move 5 0 0");
        tickUntil("Teleportation canceled because you moved!");

        shown.clear();
        console("/rtp overworld");
        tickUntil("Teleporting in 5s");
        // Quitting cancels silently: within 150 ticks neither TELEPORTING! nor a cancel line
        // appears, and the player stays in the overworld.
        player.quit();
        ticks(150);
        assertFalse(saw("TELEPORTING!") || saw("canceled"));
        assertEquals("world", player.getLocation().getWorld().getName());
    }

    @Test
    void adminrtpShowsEachDimensionsRow() throws Exception {
        console("op", "/adminrtp");
        assertTrue(saw("RTP SETTINGS"));
        assertEquals(54, player.getOpenInventory().getTopInventory().getSize());
        // Items print as slot, name and lore joined by " | ", and an empty lore line gives the
        // doubled bar. The nether row starts at 9, has bounds at 10 to 15 and its toggle at 17.
        assertTrue(saw("9: NETHER | World: world_nether |  | Status: Enabled"));
        assertTrue(saw("10: Minimum X | Click to edit value |  | NETHER (-5000)"));
        assertTrue(saw("15: Maximum Y | Click to edit value |  | NETHER (120)"));
        assertTrue(saw("17: ENABLED | Click to toggle RTP"));
    }

    @Test
    void aClickOnTheToggleFlipsAndSavesIt() throws Exception {
        // Slot 8 is the overworld toggle, the first row's last slot, as 17 is for the nether.
        console("op", "/adminrtp", "click 8");
        assertTrue(saw("OVERWORLD RTP is now disabled."));
        // saved reads the file from disk, so the toggle must be written at once.
        assertEquals(false, saved("dimensions.overworld.enabled"));
        assertTrue(saw("8: DISABLED | Click to toggle RTP"));
    }

    @Test
    void aClickOnABoundTakesTheNextChatLineAsItsValue() throws Exception {
        console("op", "/adminrtp", "click 10");
        assertTrue(saw("Type a new value for NETHER Minimum X."));
        console("1000");
        tickUntil("NETHER Minimum X saved as 1000.");
        // The typed value is kept out of chat. Once editing stops, the same player's line shows as
        // "<Steve> 5" in RulesTest.
        assertFalse(shown.contains("<Steve> 1000"));
        assertEquals(1000, saved("dimensions.nether.min-x"));
        assertTrue(saw("10: Minimum X | Click to edit value |  | NETHER (1000)"));
    }

    @Test
    void anyTeleportResetsTheFallDistance() {
        player.setFallDistance(12.0F);
        player.teleport(new Location(server.getWorld("world_the_end"), 0.5, 61, 0.5, 0, 0));
        assertEquals(0.0F, player.getFallDistance());
    }

    @Test
    void theBukkitPlatformLoadsAndTeleportsOnTheMainThread() {
        // The test thread calls server.tick(), so it plays the main thread here.
        BukkitServerPlatform platform = new BukkitServerPlatform(plugin);
        World end = server.getWorld("world_the_end");
        assertTrue(platform.loadChunk(end, 0, 0).isDone());

        // Each call runs on a common-pool thread and hands back its future. Neither can finish
        // until the next tick runs the queued work.
        CompletableFuture<Void> chunk = CompletableFuture.supplyAsync(() -> platform.loadChunk(end, 1, 1)).join();
        CompletableFuture<Boolean> moved = CompletableFuture.supplyAsync(() -> platform.teleport(player, new Location(end, 16.5, 61, 16.5, 0, 0))).join();
        assertFalse(chunk.isDone() || moved.isDone());
        server.tick();
        chunk.join();
        assertTrue(moved.join());
        assertEquals(end, player.getLocation().getWorld());
    }
}
