// Stand-in for Bukkit's Chunk: the stand-in world is always loaded.
package org.bukkit;

public class Chunk {
    public boolean load(boolean generate) { return true; }
}
