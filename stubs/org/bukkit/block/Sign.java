// Stand-in for Bukkit's Sign: a snapshot of a sign's lines, written back by update().
package org.bukkit.block;

public class Sign extends BlockState {
    private final String[] lines;

    Sign(Block block) {
        super(block);
        lines = block.lines.clone();
    }

    public String getLine(int index) { return lines[index]; }
    public void setLine(int index, String line) { lines[index] = line; }
    public boolean update() { return update(false); }

    /**
     * Never fails here; Bukkit returns false if the block changed type.
     */
    public boolean update(boolean force) {
        System.arraycopy(lines, 0, block.lines, 0, 4);
        return true;
    }
}
