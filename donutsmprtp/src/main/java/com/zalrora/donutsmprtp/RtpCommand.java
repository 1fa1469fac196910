/*
 * Handles the random-teleport command for players. With no argument, it records where the menu was
 * opened and shows the RTP menu; with an argument, it starts a teleport into the dimension that
 * key names. Non-players and unknown keys get an error message.
 */
package com.zalrora.donutsmprtp;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class RtpCommand implements CommandExecutor {
    private final DonutSmpRtpPlugin plugin;

    public RtpCommand(DonutSmpRtpPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Text.error("Only players can use random teleport."));
            return true;
        }

        if (args.length == 0) {
            plugin.tracker().recordMenuOrigin(player);
            plugin.guiManager().openRtp(player);
            return true;
        }

        // Only the first argument is read; any further arguments are ignored.
        RtpDimension dimension = RtpDimension.fromKey(args[0]);
        if (dimension == null) {
            player.sendMessage(Text.error("Unknown dimension. Use overworld, nether or end."));
            return true;
        }

        plugin.tracker().start(player, dimension);
        return true;
    }
}
