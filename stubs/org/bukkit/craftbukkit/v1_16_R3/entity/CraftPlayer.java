// Stand-in for CraftBukkit's v1_16_R3 player.
package org.bukkit.craftbukkit.v1_16_R3.entity;

public class CraftPlayer extends standin.CraftPlayer {
    public CraftPlayer(String name) { super(name); }
}
