// Stand-in for CraftBukkit's v1_14_R1 player.
package org.bukkit.craftbukkit.v1_14_R1.entity;

public class CraftPlayer extends standin.CraftPlayer {
    public CraftPlayer(String name) { super(name); }
}
