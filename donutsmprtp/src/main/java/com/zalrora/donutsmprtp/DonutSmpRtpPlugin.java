/*
 * Sets up the plugin on enable by choosing a platform, loading configuration, building the
 * managers, binding the two commands and registering three listeners. The built components are
 * then shared through accessors. The platform and the configuration are set first, so they already
 * exist when the constructors that receive this plugin run.
 */
package com.zalrora.donutsmprtp;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class DonutSmpRtpPlugin extends JavaPlugin {
    private RtpConfigManager configManager;
    private GuiManager guiManager;
    private TeleportUtility teleportUtility;
    private TeleportTracker tracker;
    private ServerPlatform platform;

    @Override
    public void onEnable() {
        platform = PaperServerPlatform.detect(this);
        configManager = new RtpConfigManager(this);
        configManager.load();
        guiManager = new GuiManager(this);
        teleportUtility = new TeleportUtility(this);
        tracker = new TeleportTracker(this);

        registerCommand("rtp", new RtpCommand(this));
        registerCommand("adminrtp", new AdminRtpCommand(this));

        getServer().getPluginManager().registerEvents(guiManager, this);
        getServer().getPluginManager().registerEvents(tracker, this);
        getServer().getPluginManager().registerEvents(new TeleportListener(), this);

        // The log shows which platform was chosen: Paper when both async methods were found,
        // Spigot/Bukkit otherwise.
        getLogger().info("Using " + platform.name() + " compatibility mode.");
    }

    @Override
    public void onDisable() {
        // The tracker is still null if enabling failed before it was built, and this check
        // prevents a NullPointerException during disable.
        if (tracker != null) {
            tracker.shutdown();
        }
    }

    public RtpConfigManager configManager() {
        return configManager;
    }

    public GuiManager guiManager() {
        return guiManager;
    }

    public TeleportUtility teleportUtility() {
        return teleportUtility;
    }

    public TeleportTracker tracker() {
        return tracker;
    }

    public ServerPlatform platform() {
        return platform;
    }

    private void registerCommand(String name, CommandExecutor executor) {
        // getCommand returns null for a name not declared in plugin.yml, and such a command is
        // skipped without an error.
        PluginCommand command = getCommand(name);
        if (command != null) {
            command.setExecutor(executor);
        }
    }
}
