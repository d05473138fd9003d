// Stand-in for Bukkit's Block (an interface in Bukkit): a type and, for a sign, its four lines.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
    private final Location location;
    private Material type = Material.AIR;
    final String[] lines = {"", "", "", ""};

    public Block(Location location) { this.location = location; }

    public Location getLocation() { return location; }

    public void setType(Material type) {
        this.type = type;
        java.util.Arrays.fill(lines, "");
    }

    public BlockState getState() { return type == Material.SIGN_POST ? new Sign(this) : new BlockState(this); }
}
