/*
 * Gives each test a fresh server with the plug-in loaded from plugin.yml, plus helpers to type
 * lines, advance ticks, wait for a line and read the saved config. The test thread drives every
 * tick, and each line the server shows lands in shown, which saw and tickUntil search.
 */
package com.zalrora.donutsmprtp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plug-in as the stand-in server does, from plugin.yml, and acts as its one player. */
abstract class ServerTestBase {
    /**
     * Copy-on-write so it can be searched while lines are added from other threads.
     */
    final List<String> shown = new CopyOnWriteArrayList<>();
    Server server;
    DonutSmpRtpPlugin plugin;
    Player player;

    @TempDir
    File plugins;

    @BeforeEach
    void startServer() throws Exception {
        server = new Server(shown::add);
        plugin = (DonutSmpRtpPlugin) server.load(getClass().getClassLoader(), plugins);
        player = server.getPlayer();
    }

    void console(String... lines) throws InterruptedException {
        for (String line : lines) {
            server.console(line);
        }
    }

    void ticks(int count) throws InterruptedException {
        for (int tick = 0; tick < count; tick++) {
            server.tick();
            // The short sleep gives work on other threads a chance to finish between ticks.
            Thread.sleep(1);
        }
    }

    void tickUntil(String text) throws InterruptedException {
        // Gives up after 2000 ticks and fails, listing everything shown so far.
        for (int tick = 0; tick < 2000 && !saw(text); tick++) {
            ticks(1);
        }
        assertTrue(saw(text), () -> "never shown: " + text + " in " + shown);
    }

    /** Whether the player was shown {@code text}, in the small capitals the plug-in writes. */
    boolean saw(String text) {
        // Converted to small capitals and stripped of colour codes, so it matches the plug-in's
        // output as plain text.
        String expected = ChatColor.stripColor(Text.small(text, ChatColor.WHITE));
        return shown.stream().anyMatch(line -> line.contains(expected));
    }

    Object saved(String path) throws IOException {
        FileConfiguration config = new FileConfiguration();
        // The file is read from disk, so saved reports what the plug-in wrote, not its in-memory
        // settings.
        config.load(new File(plugins, "DonutSmpRtp/config.yml"));
        return config.get(path);
    }
}
