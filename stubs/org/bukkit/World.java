// Stand-in for Bukkit's World (an interface in Bukkit): one world of blocks by position.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(new Location(this, x, y, z)));
    }

    /**
     * Fixed here; Bukkit returns the world's set spawn.
     */
    public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }
}
