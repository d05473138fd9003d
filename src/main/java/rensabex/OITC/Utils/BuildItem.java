/*
 * A fluent builder. The constructor makes the stack and takes its meta once, and each setter edits
 * that meta and returns the builder. parse writes the meta back and returns the stack. Nothing
 * shows on the item until parse, and every parse returns the same ItemStack object.
 */
package rensabex.OITC.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds an item; the colour codes of its name and lore written with &.
 */
public class BuildItem {

    private ItemStack item;
    private ItemMeta meta;

    public BuildItem(Material material, int amount, short data) {
        this.item = new ItemStack(material, amount, data);
        this.meta = item.getItemMeta();
    }

    public BuildItem setDisplayName(String name) {
        meta.setDisplayName(StringUtils.replace(name, "&", "§"));
        return this;
    }

    public BuildItem setLore(List<String> lore) {
        List<String> lines = new ArrayList<>();
        for (String line : lore) {
            lines.add(StringUtils.replace(line, "&", "§"));
        }
        meta.setLore(lines);
        return this;
    }

    public BuildItem setUnbreakable() {
        meta.spigot().setUnbreakable(true);
        return this;
    }

    public ItemStack parse() {
        item.setItemMeta(meta);
        return item;
    }
}
