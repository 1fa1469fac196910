/*
 * Rule-by-rule checks of the random teleport, grouped in nested classes that share
 * ServerTestBase's server and player. The groups cover where the safe-spot scan lands, which
 * requests are refused, which moves cancel a countdown, and how the admin menu takes a typed
 * value. Settings are changed on the running plug-in through configManager() rather than through
 * the menu.
 */
package com.zalrora.donutsmprtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class RulesTest extends ServerTestBase {
    @Nested
    class SafeSpotScan {
        World world;

        @BeforeEach
        void onlyTheColumnAtTheOrigin() {
            DimensionSettings settings = plugin.configManager().settings(RtpDimension.OVERWORLD);
            for (AdminSetting bound : List.of(AdminSetting.MIN_X, AdminSetting.MAX_X, AdminSetting.MIN_Z, AdminSetting.MAX_Z)) {
                settings.value(bound, 0);
            }
            world = server.getWorld("world");
        }

        @Test
        void landsOnTheHighestSpotOverSafeGroundAndOutOfLiquid() throws Exception {
            // Magma at 110 is refused as ground, and stone at 100 has water above it at 101. The
            // highest acceptable ground is therefore the stone at 90, and the player stands at
            // 91.0.
            world.getBlockAt(0, 110, 0).setType(Material.MAGMA_BLOCK);
            world.getBlockAt(0, 100, 0).setType(Material.STONE);
            world.getBlockAt(0, 101, 0).setType(Material.WATER);
            world.getBlockAt(0, 90, 0).setType(Material.STONE);
            console("/rtp overworld");
            tickUntil("You teleported to a random location");
            assertEquals(91.0, player.getLocation().getY());
        }

        @Test
        void aColumnWithoutASafeSpotEndsInARefusal() throws Exception {
            // Lava at 64 in the only column leaves no accepted spot, so the request ends in a
            // refusal, not a teleport.
            world.getBlockAt(0, 64, 0).setType(Material.LAVA);
            console("/rtp overworld");
            tickUntil("Could not find a safe random location. Please try again.");
            assertFalse(saw("You teleported"));
        }
    }

    @Nested
    class Refusals {
        @Test
        void aDisabledDimensionIsNotTeleportedTo() throws Exception {
            plugin.configManager().settings(RtpDimension.NETHER).enabled(false);
            console("/rtp nether");
            // The refusal shows at once, with no tick, and 150 ticks later still no countdown has
            // run.
            assertTrue(saw("Random teleport is disabled for NETHER."));
            ticks(150);
            assertFalse(saw("TELEPORTING!"));
        }

        @Test
        void adminrtpNeedsThePermission() throws Exception {
            // Without op the command is refused and no menu is opened.
            console("/adminrtp");
            assertTrue(saw("You do not have permission to use this command."));
            assertNull(player.getOpenInventory());
        }

        @Test
        void rtpRefusesAnUnknownDimensionAndTheConsole() throws Exception {
            console("/rtp moon");
            assertTrue(saw("Unknown dimension. Use overworld, nether or end."));
            // This sender is not a Player but holds every permission, so the refusal must come
            // from its type, not its rights.
            CommandSender console = new CommandSender() {
                @Override
                public void sendMessage(String message) {
                    shown.add(message);
                }

                @Override
                public boolean hasPermission(String permission) {
                    return true;
                }
            };
            // The command object is run directly so that the sender is this console rather than
            // the player.
            plugin.getCommand("rtp").execute(console, "rtp", new String[0]);
            assertTrue(saw("Only players can use random teleport."));
        }
    }

    @Nested
    class MovementRule {
        @Test
        void onlyAMoveOfTheCancelDistanceCancels() throws Exception {
            // Moves of 1.5 and then 0.5 blocks along z. 1.5 alone lasts to the 4s line, while
            // reaching 2 blocks from the start cancels.
            console("/rtp overworld", "move 0 0 1.5");
            tickUntil("Teleporting in 4s");
            assertFalse(saw("canceled"));
            console("move 0 0 0.5");
            tickUntil("Teleportation canceled because you moved!");
        }

        @Test
        void aMoveAfterTheCountdownDoesNotCancel() throws Exception {
            console("/rtp overworld");
            // Once TELEPORTING! shows, the countdown is over, so two 5-block moves no longer
            // cancel and the teleport still lands.
            tickUntil("TELEPORTING!");
            console("move 5 0 0", "move 5 0 0");
            tickUntil("You teleported to a random location");
            assertFalse(saw("canceled"));
        }
    }

    @Nested
    class AdminChatInput {
        @BeforeEach
        void editTheNethersMinimumX() throws Exception {
            // Each test here starts with the nether's Minimum X waiting for a typed value.
            console("op", "/adminrtp", "click 10");
        }

        @Test
        void cancelStopsEditing() throws Exception {
            // After cancel, the next line is ordinary chat shown as "<Steve> 5", and the bound
            // keeps its default of -5000.
            console("cancel");
            tickUntil("Setting edit canceled.");
            console("5");
            assertTrue(shown.contains("<Steve> 5"));
            assertEquals(-5000, saved("dimensions.nether.min-x"));
        }

        @Test
        void aLineThatIsNoWholeNumberIsRefused() throws Exception {
            // A line that does not parse as a whole number is refused and nothing is saved.
            console("abc");
            tickUntil("Please enter a valid whole number.");
            assertEquals(-5000, saved("dimensions.nether.min-x"));
        }

        @Test
        void aSavedValueBoundsTheNextTeleport() throws Exception {
            // Minimum X is 4990 and Maximum X stays at its default of 5000, so the next nether
            // teleport lands with x from 4990 up.
            console("4990");
            tickUntil("saved as 4990.");
            console("/rtp nether");
            tickUntil("You teleported to a random location");
            assertTrue(player.getLocation().getX() >= 4990);
        }
    }
}
