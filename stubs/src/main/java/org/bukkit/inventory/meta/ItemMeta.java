// Stand-in for the Paper server: an item's name, lore and hidden tooltip parts.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.inventory.ItemFlag;

public class ItemMeta {
    private String displayName;
    private List<String> lore = List.of();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getLore() {
        return lore;
    }

    public void setLore(List<String> lore) {
        this.lore = List.copyOf(lore);
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        // the stand-in prints no tooltips, so there is nothing to hide
    }
}
