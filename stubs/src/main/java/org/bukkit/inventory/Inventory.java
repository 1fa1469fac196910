// Stand-in for the Paper server: a menu's slots.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] contents;
    /**
     * The real Inventory has no title; InventoryView reads this one.
     */
    final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    public void clear() {
        java.util.Arrays.fill(contents, null);
    }
}
