/*
 * Builds two chest menus, a 27-slot teleport picker and a 54-slot settings editor, and recognises
 * clicks in them only by comparing the open view's title with the two fixed titles. Picking a
 * dimension in the picker closes it and hands the player to the tracker, which runs the countdown.
 * In the settings menu each dimension owns one row: the toggle column flips and saves at once,
 * while a setting column stores a pending chat edit keyed by player UUID and closes the menu. That
 * player's next chat message is consumed, parsed and saved on the main thread, and the settings
 * menu then reopens with the new values.
 */
package com.zalrora.donutsmprtp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class GuiManager implements Listener {
    /**
     * Click and close handling match views by these exact strings, so changing either text changes
     * which menus get intercepted.
     */
    private static final String RTP_TITLE = Text.small("RANDOM TELEPORT", ChatColor.DARK_GRAY);
    private static final String ADMIN_TITLE = Text.small("RTP SETTINGS", ChatColor.DARK_GRAY);

    private final DonutSmpRtpPlugin plugin;
    /**
     * Holds at most one pending edit per player, because a later click replaces the earlier entry;
     * the entry is removed by the first chat message that player sends.
     */
    private final Map<UUID, PendingInput> pendingInputs = new HashMap<>();

    public GuiManager(DonutSmpRtpPlugin plugin) {
        this.plugin = plugin;
    }

    public void openRtp(Player player) {
        Inventory inventory = Bukkit.createInventory(player, 27, RTP_TITLE);
        for (RtpDimension dimension : RtpDimension.values()) {
            inventory.setItem(dimension.rtpSlot(), rtpIcon(dimension));
        }
        player.openInventory(inventory);
    }

    public void openAdmin(Player player) {
        // Six rows of nine; each dimension takes the row at its ordinal, so the second dimension
        // has its icon at slot 9, setting icons from slot 10 and its toggle at slot 17.
        Inventory inventory = Bukkit.createInventory(player, 54, ADMIN_TITLE);
        int row = 0;
        for (RtpDimension dimension : RtpDimension.values()) {
            DimensionSettings settings = plugin.configManager().settings(dimension);
            int base = row * 9;
            inventory.setItem(base, adminDimensionIcon(dimension, settings));

            AdminSetting[] values = AdminSetting.values();
            // Setting icons fill columns in enum order, and handleAdminClick maps a column back
            // with values()[column - 1], so reordering AdminSetting changes which setting each
            // slot edits.
            for (int i = 0; i < values.length; i++) {
                inventory.setItem(base + 1 + i, settingIcon(dimension, settings, values[i]));
            }
            inventory.setItem(base + 8, toggleIcon(dimension, settings));
            row++;
        }
        player.openInventory(inventory);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Only players are handled; other clickers fall through untouched.
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        String title = event.getView().getTitle();
        if (title.equals(RTP_TITLE)) {
            // Cancelling keeps icons from being taken; the raw slot is matched, so clicks in the
            // player's own inventory below the menu find no dimension.
            event.setCancelled(true);
            RtpDimension dimension = clickedRtpDimension(event.getRawSlot());
            if (dimension != null) {
                // The menu is closed before the countdown starts.
                player.closeInventory();
                plugin.tracker().start(player, dimension);
            }
            return;
        }

        if (title.equals(ADMIN_TITLE)) {
            event.setCancelled(true);
            handleAdminClick(player, event.getRawSlot());
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getView().getTitle().equals(ADMIN_TITLE) || event.getView().getTitle().equals(RTP_TITLE)) {
            // Menu contents are discarded on close, since every open builds a fresh inventory.
            event.getInventory().clear();
        }
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        // Removing rather than reading guarantees a pending edit consumes exactly one message;
        // players without an edit get null and their chat passes through unchanged.
        PendingInput input = pendingInputs.remove(event.getPlayer().getUniqueId());
        if (input == null) {
            return;
        }

        // The value is hidden from public chat, and the save is moved to the main thread with
        // runTask because this event may arrive off it and the save reopens an inventory.
        event.setCancelled(true);
        Player player = event.getPlayer();
        String message = event.getMessage().trim();
        Bukkit.getScheduler().runTask(plugin, () -> saveChatInput(player, input, message));
    }

    private void handleAdminClick(Player player, int rawSlot) {
        // Only the first three rows react; slots 27 and above, whether in the lower half of the
        // menu or in the player's inventory, are ignored.
        if (rawSlot < 0 || rawSlot >= 27) {
            return;
        }

        // One row per dimension: column 0 is the icon, 1-6 the bounds, 8 the toggle.
        int row = rawSlot / 9;
        int column = rawSlot % 9;
        RtpDimension[] dimensions = RtpDimension.values();
        // Rows with no matching dimension do nothing.
        if (row >= dimensions.length) {
            return;
        }

        RtpDimension dimension = dimensions[row];
        DimensionSettings settings = plugin.configManager().settings(dimension);
        if (column == 8) {
            // The flip is saved at once and the menu reopened so the icons show the new state.
            settings.enabled(!settings.enabled());
            plugin.configManager().saveDimension(dimension);
            player.sendMessage(Text.success(dimension.displayName() + " RTP is now " + (settings.enabled() ? "enabled." : "disabled.")));
            openAdmin(player);
            return;
        }

        // Example: slot 12 gives row 1, column 3, so the second dimension and the third
        // AdminSetting. Columns 0 and 7 do nothing.
        if (column >= 1 && column <= 6) {
            AdminSetting setting = AdminSetting.values()[column - 1];
            pendingInputs.put(player.getUniqueId(), new PendingInput(dimension, setting));
            player.closeInventory();
            player.sendMessage(Text.small("Type a new value for " + dimension.displayName() + " " + setting.displayName() + ".", ChatColor.YELLOW));
            player.sendMessage(Text.small("Type cancel to stop editing.", ChatColor.GRAY));
        }
    }

    /**
     * Runs on the main thread; the message is already trimmed, so " Cancel " also aborts.
     */
    private void saveChatInput(Player player, PendingInput input, String message) {
        if (message.equalsIgnoreCase("cancel")) {
            player.sendMessage(Text.error("Setting edit canceled."));
            return;
        }

        int value;
        try {
            // Non-numbers and values outside the int range both throw here and leave the setting
            // unchanged.
            value = Integer.parseInt(message);
        } catch (NumberFormatException exception) {
            player.sendMessage(Text.error("Please enter a valid whole number."));
            return;
        }

        DimensionSettings settings = plugin.configManager().settings(input.dimension());
        // Updates the in-memory settings first, then persists that dimension.
        settings.value(input.setting(), value);
        plugin.configManager().saveDimension(input.dimension());
        player.sendMessage(Text.success(input.dimension().displayName() + " " + input.setting().displayName() + " saved as " + value + "."));
        openAdmin(player);
    }

    /**
     * Linear search over dimensions; returns null when no dimension uses the slot, which the click
     * handler treats as a click on nothing.
     */
    private RtpDimension clickedRtpDimension(int slot) {
        for (RtpDimension dimension : RtpDimension.values()) {
            if (dimension.rtpSlot() == slot) {
                return dimension;
            }
        }
        return null;
    }

    private ItemStack rtpIcon(RtpDimension dimension) {
        ItemStack item = new ItemStack(dimension.icon());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Text.smallBold(dimension.displayName(), ChatColor.GREEN));
        meta.setLore(List.of(Text.small("Click to teleport to random location", ChatColor.WHITE)));
        hideTooltipNoise(meta);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack adminDimensionIcon(RtpDimension dimension, DimensionSettings settings) {
        ItemStack item = new ItemStack(dimension.icon());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Text.smallBold(dimension.displayName(), ChatColor.GREEN));
        meta.setLore(List.of(
            Text.small("World: " + settings.worldName(), ChatColor.WHITE),
            "",
            Text.small("Status: ", ChatColor.GRAY) + Text.small(settings.enabled() ? "Enabled" : "Disabled", settings.enabled() ? ChatColor.GREEN : ChatColor.RED)
        ));
        hideTooltipNoise(meta);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack settingIcon(RtpDimension dimension, DimensionSettings settings, AdminSetting setting) {
        ItemStack item = new ItemStack(setting.icon());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Text.smallBold(setting.displayName(), ChatColor.GREEN));
        List<String> lore = new ArrayList<>();
        lore.add(Text.small("Click to edit value", ChatColor.WHITE));
        lore.add("");
        // Shows the setting's current value for this dimension, read at the moment the menu is
        // built.
        lore.add(Text.small(dimension.displayName() + " ", ChatColor.GRAY) + Text.small("(" + settings.value(setting) + ")", ChatColor.AQUA));
        meta.setLore(lore);
        hideTooltipNoise(meta);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack toggleIcon(RtpDimension dimension, DimensionSettings settings) {
        // Lime dye when enabled, gray when disabled, matching the status text below.
        ItemStack item = new ItemStack(settings.enabled() ? Material.LIME_DYE : Material.GRAY_DYE);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Text.smallBold(settings.enabled() ? "ENABLED" : "DISABLED", settings.enabled() ? ChatColor.GREEN : ChatColor.RED));
        meta.setLore(List.of(
            Text.small("Click to toggle RTP", ChatColor.WHITE),
            "",
            Text.small(dimension.displayName() + " ", ChatColor.GRAY) + Text.small(settings.enabled() ? "(enabled)" : "(disabled)", settings.enabled() ? ChatColor.GREEN : ChatColor.RED)
        ));
        hideTooltipNoise(meta);
        item.setItemMeta(meta);
        return item;
    }

    private void hideTooltipNoise(ItemMeta meta) {
        // Hides attribute and extra tooltip lines so only the custom name and lore show.
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
    }

    /**
     * The dimension and setting that a player's next chat message will edit.
     */
    private record PendingInput(RtpDimension dimension, AdminSetting setting) {
    }
}
