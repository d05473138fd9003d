// Stand-in for Bukkit's Inventory (an interface in Bukkit): slots of items under a title.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() { return title; }
    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public ItemStack[] getContents() { return items.clone(); }

    public void setContents(ItemStack[] contents) {
        clear();
        // Contents longer than the inventory are cut off here, where Bukkit throws
        // IllegalArgumentException.
        System.arraycopy(contents, 0, items, 0, Math.min(contents.length, items.length));
    }

    public void clear() { java.util.Arrays.fill(items, null); }

    /** Adds each item to a like stack of plain items, else to the first empty slot. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            ItemStack item = add[i];
            int slot = firstEmpty();
            for (int s = 0; s < items.length; s++) {
                // Stacks merge with no cap at the maximum stack size and durability is not
                // compared, unlike Bukkit.
                if (items[s] != null && items[s].getType() == item.getType() && !items[s].hasItemMeta() && !item.hasItemMeta()) {
                    slot = s;
                    break;
                }
            }
            if (slot < 0) left.put(i, item);
            else if (items[slot] == null) items[slot] = item.clone();
            else items[slot].setAmount(items[slot].getAmount() + item.getAmount());
        }
        return left;
    }

    private int firstEmpty() {
        for (int s = 0; s < items.length; s++) if (items[s] == null) return s;
        return -1;
    }
}
