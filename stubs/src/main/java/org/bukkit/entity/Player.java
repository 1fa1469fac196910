// Stand-in for the Paper server: the one player, who is shown what the plug-in sends to them.
package org.bukkit.entity;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

public class Player implements HumanEntity {
    /**
     * A new id is made on every start, unlike a real player, whose id stays the same across
     * sessions.
     */
    private final UUID uniqueId = UUID.randomUUID();
    private final String name;
    private final PluginManager events;
    private final Consumer<String> shown;
    private final Spigot spigot = new Spigot();
    private volatile Location location;
    private volatile InventoryView openInventory;
    private volatile boolean op;
    private volatile boolean online = true;
    private float fallDistance;
    private int noDamageTicks;

    public Player(String name, Location location, PluginManager events, Consumer<String> shown) {
        this.name = name;
        this.location = location;
        this.events = events;
        this.shown = shown;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Any permission is granted exactly when the player is op, unlike Bukkit, where
        // permissions can be set one by one and some default to everyone.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        shown.accept(ChatColor.stripColor(message));
    }

    public Spigot spigot() {
        return spigot;
    }

    public void playSound(Location at, Sound sound, SoundCategory category, float volume, float pitch) {
        shown.accept("[sound] " + sound + " pitch " + pitch);
    }

    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        InventoryView view = new InventoryView(inventory);
        shown.accept("[menu] " + ChatColor.stripColor(view.getTitle()));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                String lore = String.join(" | ", item.getItemMeta().getLore());
                shown.accept("  " + slot + ": " + ChatColor.stripColor(item.getItemMeta().getDisplayName() + " | " + lore));
            }
        }
        openInventory = view;
        return view;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        InventoryView view = openInventory;
        openInventory = null;
        if (view != null) {
            events.callEvent(new InventoryCloseEvent(view));
        }
    }

    public boolean teleport(Location to) {
        if (!Bukkit.isPrimaryThread()) {
            throw new IllegalStateException("Asynchronous teleport!");
        }
        if (events.callEvent(new PlayerTeleportEvent(this, getLocation(), to)).isCancelled()) {
            return false;
        }
        location = to;
        shown.accept("[teleport] " + to);
        return true;
    }

    public CompletableFuture<Boolean> teleportAsync(Location to) {
        // This teleports at once and gives an already completed future; Paper's teleportAsync
        // first loads the destination's chunks and completes later.
        return CompletableFuture.completedFuture(teleport(to));
    }

    public float getFallDistance() {
        return fallDistance;
    }

    public void setFallDistance(float fallDistance) {
        this.fallDistance = fallDistance;
    }

    public int getNoDamageTicks() {
        return noDamageTicks;
    }

    /**
     * The value never counts down here, unlike Bukkit, where it falls by one each tick.
     */
    public void setNoDamageTicks(int noDamageTicks) {
        this.noDamageTicks = noDamageTicks;
    }

    /** The stand-in's console: a click on raw slot {@code slot} of the open menu. */
    public InventoryClickEvent click(int slot) {
        return openInventory == null ? null : events.callEvent(new InventoryClickEvent(openInventory, this, slot));
    }

    /** The stand-in's console: walks by the given distance unless a listener cancels it. */
    public void walk(double dx, double dy, double dz) {
        Location to = location.add(dx, dy, dz);
        if (!events.callEvent(new PlayerMoveEvent(this, location, to)).isCancelled()) {
            location = to;
        }
    }

    /** The stand-in's console: a chat line, handled off the main thread as a real server does. */
    public void chat(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            if (!events.callEvent(new AsyncPlayerChatEvent(this, message)).isCancelled()) {
                shown.accept("<" + name + "> " + message);
            }
        }, "Chat Thread");
        thread.start();
        thread.join();
    }

    /** The stand-in's console: the player leaves. */
    public void quit() {
        events.callEvent(new PlayerQuitEvent(this));
        online = false;
    }

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            String text = BaseComponent.toPlainText(components);
            // An empty text prints nothing here, while on a real client an empty action bar clears
            // the one shown.
            if (!text.isEmpty()) {
                shown.accept("[action bar] " + text);
            }
        }
    }
}
