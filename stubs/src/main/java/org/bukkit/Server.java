// Stand-in for the Paper server: the host. It loads one plug-in jar, has three worlds and one player,
// ticks 20 times a second on its main thread and takes the player's actions from the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Thread mainThread = Thread.currentThread();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    /**
     * These three worlds are fixed, unlike a real server, which loads its worlds from its settings
     * and lets plug-ins create and unload more while it runs.
     */
    private final List<World> worlds = List.of(new World("world", World.Environment.NORMAL),
            new World("world_nether", World.Environment.NETHER), new World("world_the_end", World.Environment.THE_END));
    private final Consumer<String> out;
    private final Player player;
    private JavaPlugin plugin;

    public Server(Consumer<String> out) {
        this.out = out;
        this.player = new Player("Steve", new Location(worlds.get(0), 0.5, 65, 0.5, 0, 0), pluginManager, out);
        Bukkit.server = this;
    }

    /** Reads plugin.yml through {@code loader}, makes {@code plugins/<name>} its data folder and enables it. */
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, (String) description.get("name")), out);
        plugin.onEnable();
        return plugin;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld(String name) {
        return worlds.stream().filter(world -> world.getName().equals(name)).findFirst().orElse(null);
    }

    public List<World> getWorlds() {
        return worlds;
    }

    /**
     * This takes no name or id and always gives the one player, unlike Bukkit, whose getPlayer
     * looks a player up and gives null when none matches.
     */
    public Player getPlayer() {
        return player;
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    public void tick() {
        // Only scheduled tasks run each tick; unlike on a real server, no world, block or entity
        // changes on its own.
        scheduler.tick();
    }

    /** Acts out one console line for the player; answers false once the server has stopped. */
    public boolean console(String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "click" -> player.click(Integer.parseInt(words[1]));
            case "close" -> player.closeInventory();
            case "move" -> player.walk(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "op" -> player.setOp(true);
            case "stop" -> {
                player.quit();
                plugin.onDisable();
                return false;
            }
            default -> {
                if (!line.startsWith("/")) {
                    player.chat(line);
                    return true;
                }
                // Only commands declared in plugin.yml are found, and only by their exact name;
                // aliases and the server's own commands are not handled here.
                PluginCommand command = plugin.getCommand(words[0].substring(1));
                if (command == null) {
                    out.accept("Unknown command.");
                } else {
                    command.execute(player, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
                }
            }
        }
        return true;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out::println);
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()), new File("plugins"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                in.lines().filter(line -> !line.isBlank()).forEach(lines::add);
            } catch (Exception ignored) {
                // the end of input stops the server below
            }
            lines.add("stop");
        }, "Console");
        console.setDaemon(true);
        console.start();
        for (long next = System.nanoTime(); ; next += 50_000_000L) {
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                try {
                    if (!server.console(line)) {
                        return;
                    }
                } catch (RuntimeException exception) {
                    System.out.println("Could not do '" + line + "': " + exception);
                }
            }
            server.tick();
            Thread.sleep(Math.max(0L, (next + 50_000_000L - System.nanoTime()) / 1_000_000L));
        }
    }
}
