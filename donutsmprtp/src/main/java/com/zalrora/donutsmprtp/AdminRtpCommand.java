/*
 * Opens the admin settings menu for a player who runs the command and holds the donutsmprtp.admin
 * permission; the console and players without that permission get a red error message instead.
 */
package com.zalrora.donutsmprtp;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class AdminRtpCommand implements CommandExecutor {
    private final DonutSmpRtpPlugin plugin;

    public AdminRtpCommand(DonutSmpRtpPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Text.error("Only players can open the RTP settings."));
            return true;
        }

        if (!player.hasPermission("donutsmprtp.admin")) {
            player.sendMessage(Text.error("You do not have permission to use this command."));
            return true;
        }

        plugin.guiManager().openAdmin(player);
        // Every branch returns true, so the server never adds the command's usage text to these
        // replies.
        return true;
    }
}
