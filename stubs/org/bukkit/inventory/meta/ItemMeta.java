// Stand-in for Bukkit's ItemMeta (an interface in Bukkit): display name, lore and Spigot's unbreakable.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.ChatColor;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private boolean unbreakable;

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public void setLore(List<String> lore) { this.lore = lore; }

    public Spigot spigot() { return new Spigot(); }

    /** Spigot's part of the meta: unbreakable, on every version from 1.8 on. */
    public class Spigot {
        public void setUnbreakable(boolean value) { unbreakable = value; }
    }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return (displayName != null ? "'" + ChatColor.stripColor(displayName) + "'" : "") + (lore != null ? " " + ChatColor.stripColor(lore.toString()) : "")
                + (unbreakable ? " unbreakable" : "");
    }
}
